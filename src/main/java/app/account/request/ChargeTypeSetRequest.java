/*
 * Posts the chosen charge type for the current user's store, whose path segment is getLevel() read
 * when getUrl runs. The body is a JSON object with only the chargeType integer.
 */
package app.account.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模式选择
 *
 */
public class ChargeTypeSetRequest extends SessionHttpTask<BaseResponse> {

    private int chargeType;

    /**
     * These name the values 1 and 2 for chargeType. The constructor stores any int it is given and
     * does not check it against them.
     */
    public static final int CHARGE_TYPE_FIRST = 1;
    public static final int CHARGE_TYPE_SECOND = 2;

    public ChargeTypeSetRequest(ResponseCallback callback, int chargeType) {
        super(callback);
        this.chargeType = chargeType;
    }

    @Override
    public String getUrl() {
        int storeId = AppState.getCurrentUser().getLevel();
        return String.format("%s/v1/store/%s/account/chargeType", ServerConfig.apiHost, storeId);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("chargeType", chargeType);
        } catch (JSONException e) { }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

}
