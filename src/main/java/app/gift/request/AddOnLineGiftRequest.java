/*
 * Adds a gift to the online list with a POST whose JSON body carries id, coupons and giftId
 * exactly as passed to the constructor; nothing is read from the current user.
 */
package app.gift.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOnLineGiftRequest extends SessionHttpTask<BaseResponse> {


    private int coupons;
    private int id;
    private int giftId;

    /**
     * The constructor takes id before giftId, both plain ints, so callers must not swap them; the
     * compiler cannot catch it.
     */
    public AddOnLineGiftRequest(ResponseCallback<BaseResponse> callback, int id, int giftId, int coupons) {
        super(callback);
        this.id = id;
        this.coupons = coupons;
        this.giftId = giftId;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/addOnLineGift"
                , ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("coupons", coupons);
            object.put("giftId", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
