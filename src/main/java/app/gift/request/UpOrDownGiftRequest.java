/*
 * Switches a gift's enable flag with a POST whose JSON body carries the gift id, the flag, and the
 * current user's getLevel() value as id.
 */
package app.gift.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpOrDownGiftRequest extends SessionHttpTask<BaseResponse> {

    private int enableFlag;
    private int giftId;

    public UpOrDownGiftRequest(ResponseCallback<BaseResponse> callback, int giftId, int enableFlag) {
        super(callback);
        this.giftId = giftId;
        this.enableFlag = enableFlag;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/upOrDownGift"
                , ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("giftId", giftId);
            object.put("id", AppState.getCurrentUser().getLevel());
            // enableFlag is passed through as given, with no inversion like toEnableFlag, so
            // callers must send the server's own flag value.
            object.put("enableFlag", enableFlag);
        } catch (JSONException e) {
            // A failing put is logged and the remaining keys are skipped, but the body is still
            // sent.
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }
}
