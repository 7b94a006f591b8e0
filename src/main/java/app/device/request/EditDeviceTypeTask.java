/*
 * Sends a POST that sets a device's type, carrying infoId, typeId and deviceId in the JSON body to
 * a fixed URL with no store segment. The constructor takes the three ints in that order, so
 * callers must pass them in matching positions.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDeviceTypeTask extends SessionHttpTask<BaseResponse> {
    private int infoId;
    private int typeId;
    private int deviceId;
    public EditDeviceTypeTask(ResponseCallback callback ,int infoId,int typeId,int deviceId) {
        super(callback);
        this.infoId = infoId;
        this.typeId = typeId;
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/store/device/type/edit", ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // All three ints are always written with no sentinel check, so values such as 0 or -1
            // reach the server exactly as given.
            json.put("infoId",infoId);
            json.put("typeId",typeId);
            json.put("deviceId",deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
