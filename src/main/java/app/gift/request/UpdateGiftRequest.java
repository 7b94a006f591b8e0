/*
 * Edits an existing gift with a POST whose JSON body is built from a GiftBean, plus the current
 * user's getLevel() value as id; the reply is handled as a plain BaseResponse.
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

public class UpdateGiftRequest extends SessionHttpTask<BaseResponse> {

    private GiftBean gift;

    public UpdateGiftRequest(ResponseCallback<BaseResponse> callback, GiftBean gift) {
        super(callback);
        this.gift = gift;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/updateGift"
                , ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject object = new JSONObject();
        try {
            // Same field renaming as gift creation, plus giftId to pick the gift; enableFlag is
            // not part of this body.
            object.put("giftId", gift.getGiftId());
            object.put("id", AppState.getCurrentUser().getLevel());
            object.put("name", gift.getName());
            object.put("photoUrl", gift.getHeadImage());
            object.put("scoreReq", gift.getCoupon());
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
