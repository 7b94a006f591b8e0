/*
 * Sends a POST that renames a device model identified by infoId, using a fixed URL with both
 * values in the JSON body.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDeviceModelTask extends SessionHttpTask<BaseResponse>{
    private int infoId;
    private String modelName;
    public EditDeviceModelTask(ResponseCallback callback,int infoId,String modelName) {
        super(callback);
        this.infoId = infoId;
        this.modelName = modelName;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/store/device/model/edit", ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
           // Both keys are written unconditionally, so an infoId of 0 is sent as 0. Only a null
           // modelName drops its key, leaving infoId alone in the body.
           json.put("infoId",infoId);
           json.put("modelName",modelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
