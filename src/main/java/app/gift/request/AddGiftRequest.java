/*
 * Creates a gift by POSTing a JSON body built from a GiftBean and the current user; the reply type
 * is the plain BaseResponse.
 */
package app.gift.request;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.gift.GiftBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGiftRequest extends SessionHttpTask<BaseResponse> {

    private GiftBean gift;

    public AddGiftRequest(ResponseCallback<BaseResponse> callback, GiftBean gift) {
        super(callback);
        this.gift = gift;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/addGift", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", AppState.getCurrentUser().getLevel());
            object.put("name", gift.getName());
            // GiftBean fields are renamed for the server: headImage becomes photoUrl, coupon
            // becomes scoreReq and status becomes enableFlag.
            object.put("photoUrl", gift.getHeadImage());
            object.put("scoreReq", gift.getCoupon());
            object.put("enableFlag", gift.getStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.POST;
    }
}
