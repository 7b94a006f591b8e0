/*
 * Sends a POST to the subtractUserCoupons endpoint for one store user. The URL puts the current
 * user's level in the path. The JSON body carries the current user's getTotal as userId, the
 * amount under the key "coins", and storeUserId. SessionHttpTask handles the reply.
 */
package app.coupon.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SubtractUserCouponsRequest extends SessionHttpTask<BaseResponse> {

	private int storeUserId;

	/**
	 * 减去金额
	 */
	private int coins;

	public SubtractUserCouponsRequest(ResponseCallback callback, int storeUserId, int coins) {
		super(callback);
        this.storeUserId = storeUserId;
        this.coins = coins;
	}

	@Override
	public String getUrl() {
		// Reads AppState on each call, so a current user must be set when the URL is built.
		return String.format("%s/v1/coupons/%s/subtractUserCoupons", ServerConfig.apiHost, AppState.getCurrentUser().getLevel());
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.POST;
	}

	@Override
	public String getBody() {
		// On a JSONException the stack trace is logged and the keys put so far are still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", AppState.getCurrentUser().getTotal());
			jsonObject.put("coins", coins);
			jsonObject.put("storeUserId", storeUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
