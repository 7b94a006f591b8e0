/*
 * Posts a return request for one coin entry, identified by id in the URL. The JSON body carries
 * the current user's getTotal value under id. The response type is the plain BaseResponse.
 */
package app.coin.task;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 币归还
 */
public class ReturnCoinsTask extends SessionHttpTask<BaseResponse> {
	
	private int coinsId;
	
	public ReturnCoinsTask(ResponseCallback callback, int coinsId) {
		super(callback);
		this.coinsId = coinsId;
	}

	@Override
	public String getUrl() {
		return String.format("%s/v1/coins/%s/returnCoins", ServerConfig.apiHost, coinsId);
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.POST;
	}

	@Override
	public String getBody() {
		JSONObject obj = new JSONObject();
		try {
			// The value is read from AppState each time the body is built. If put throws, the
			// exception is only printed and the body is sent as {}.
			obj.put("id", AppState.getCurrentUser().getTotal()); // 员工id
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

}
