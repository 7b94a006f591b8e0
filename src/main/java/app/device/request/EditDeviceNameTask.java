/*
 * Sends a POST that changes one device's name. The device id goes into the URL path, and the new
 * name is the only field in the JSON body.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDeviceNameTask extends SessionHttpTask<BaseResponse> {
    private int deviceId;//设备id
    private String devName;//备注
    public EditDeviceNameTask(ResponseCallback callback,int deviceId,String devName) {
        super(callback);
        this.deviceId = deviceId;
        this.devName = devName;
    }

    @Override
    public String getUrl() {
        // deviceId is formatted as decimal text in the path; for example, 12 gives
        // .../v1/device/12/name/edit.
        return String.format("%s/v1/device/%s/name/edit", ServerConfig.apiHost,deviceId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // A null devName removes the key, so the body is {}.
            json.put("devName",devName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
