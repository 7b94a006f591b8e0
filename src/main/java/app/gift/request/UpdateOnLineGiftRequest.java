/*
 * Changes the coupon count of one online gift with a POST. The id goes into the URL path, so id 42
 * gives /v1/gift/42/updateOnLineGift, and the body is just the coupons value.
 */
package app.gift.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOnLineGiftRequest extends SessionHttpTask<BaseResponse> {

    private int coupons;
    private int id;

    public UpdateOnLineGiftRequest(ResponseCallback<BaseResponse> callback, int id, int coupons) {
        super(callback);
        this.coupons = coupons;
        this.id = id;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/%s/updateOnLineGift"
                , ServerConfig.apiHost, id);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("coupons", coupons);
        } catch (JSONException e) {
            // If the single put fails it is only logged and an empty object, {}, is sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
