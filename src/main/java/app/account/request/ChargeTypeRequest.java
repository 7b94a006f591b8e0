/*
 * Posts a charge type for a store whose id the caller supplies. It uses the same chargeType path
 * and the same one-field body as ChargeTypeSetRequest, which reads the store from the current user
 * instead.
 */
package app.account.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费类型切换
 *
 */
public class ChargeTypeRequest extends SessionHttpTask<BaseResponse> {

    private int storeId;
    private int chargeType;

    /**
     * @param storeId 店铺id
     * @param chargeType 收费类型
     */
    public ChargeTypeRequest(ResponseCallback callback, int storeId, int chargeType) {
        super(callback);
        this.storeId = storeId;
        this.chargeType = chargeType;
    }

    @Override
    public String getUrl() {
        // With storeId 12, the URL is ServerConfig.apiHost followed by
        // /v1/store/12/account/chargeType.
        return String.format("%s/v1/store/%s/account/chargeType", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("chargeType", chargeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }



}
