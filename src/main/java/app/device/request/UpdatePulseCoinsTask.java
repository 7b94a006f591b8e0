/*
 * Sends a POST that sets the pulse coin count for a device in a given store. The store id appears
 * only in the URL path. pulseCoins and deviceId go in the JSON body, and either can be left out by
 * passing -1.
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
 * 更新出币数
 */

public class UpdatePulseCoinsTask extends SessionHttpTask<BaseResponse>{

    private int pulseCoins;
    private int deviceId;
    private int storeId;
    /**
     * The argument order is pulseCoins, deviceId, storeId, so callers must keep the two ids in
     * their positions.
     */
    public UpdatePulseCoinsTask(ResponseCallback callback,int pulseCoins,int deviceId,int storeId) {
        super(callback);
        this.pulseCoins = pulseCoins;
        this.deviceId = deviceId;
        this.storeId = storeId;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/store/%s/device/updatePulseCoins", ServerConfig.apiHost, storeId);
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Example: pulseCoins 3 with deviceId -1 gives {"pulseCoins":3}, and both at -1 give
            // {}.
            if(pulseCoins!=-1){
                json.put("pulseCoins", pulseCoins);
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
