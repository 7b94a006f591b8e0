/*
 * Sends a POST that sets the minimum coin count for one device. The store segment comes from the
 * current user, and the device id and count go in the JSON body.
 */
package app.device.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新最小币币数
 */
public class UpdateLeastCoinsTask extends SessionHttpTask<BaseResponse> {
    private int deviceId;
    private int leastCoins;

    public UpdateLeastCoinsTask(ResponseCallback callback, int deviceId, int leastCoins) {
        super(callback);
        this.deviceId = deviceId;
        this.leastCoins = leastCoins;
    }

    @Override
    public String getUrl() {
        // The store segment is read from AppState when the URL is built, whereas GetLeastCoinsTask
        // takes its store id from the caller.
        return String.format("%s/v1/store/%s/device/updateLeastCoins", ServerConfig.apiHost, AppState.getCurrentUser().getLevel());
    }



    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Both ints are always written with no -1 or zero check; for example, device 8 and
            // count 3 give {"deviceId":8,"leastCoins":3}.
            json.put("deviceId", deviceId);
            json.put("leastCoins", leastCoins);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }


}
