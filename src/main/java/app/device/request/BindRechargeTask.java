/*
 * Sends a POST that links a recharge activity to a device by id, with no store segment in the URL.
 * Either id can be left out of the JSON body by passing -1.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备动态绑定活动
 */

public class BindRechargeTask extends SessionHttpTask<BaseResponse>{
    private int rechargeConfigId;//活动id
    private int deviceId;//设备id
    public BindRechargeTask(ResponseCallback callback,int rechargeConfigId,int deviceId) {
        super(callback);
        this.rechargeConfigId = rechargeConfigId;
        this.deviceId = deviceId;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/device/recharge/deviceBingRecharge", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // -1 is the value that omits a key. For example, rechargeConfigId 4 and deviceId -1
            // give {"rechargeconfigId":4}, and any other value, including 0, is sent. The server
            // reads the key text written here, not the field name.
            if(rechargeConfigId!= -1){
                json.put("rechargeconfigId", rechargeConfigId);
            }
            if(deviceId!=-1){
                json.put("deviceId", deviceId);
            }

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
