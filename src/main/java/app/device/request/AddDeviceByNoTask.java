/*
 * Sends a POST that adds a device to the current user's store using only its number. The JSON body
 * has that single field, and the reply is typed as BaseResponse, with no response parsing
 * overridden here.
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

public class AddDeviceByNoTask extends SessionHttpTask<BaseResponse> {
    private String deviceNo;

    public AddDeviceByNoTask(ResponseCallback callback, String deviceNo) {
        super(callback);
        this.deviceNo = deviceNo;
    }
    @Override
    public String getUrl() {
        // The store segment is read from AppState each time the URL is built, not when the task is
        // made, so it follows whichever user is current at that moment. This is the v1 add path;
        // AddDeviceEquTask uses v2.
        return String.format("%s/v1/store/%s/device/add", ServerConfig.apiHost, AppState.getCurrentUser().getLevel());
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // A null deviceNo removes the key, so the body becomes {}. If put throws, the catch
            // still returns whatever was already added.
            json.put("deviceNo", deviceNo);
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
