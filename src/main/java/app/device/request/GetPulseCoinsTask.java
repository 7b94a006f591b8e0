/*
 * Fetches a store's pulse coin setting with a GET and passes the object produced by
 * DeviceCountParser to the callback.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.model.BaseResponse;
import machine.response.DeviceCountParser;

public class GetPulseCoinsTask extends SessionHttpTask<BaseResponse> {
    private int storeId;
    public GetPulseCoinsTask(ResponseCallback callback, int storeId) {
        super(callback);
        this.storeId = storeId;
    }

    @Override
    public String getUrl() {
        // storeId comes from the caller and fills the path segment, so no AppState lookup happens
        // here.
        return String.format("%s/v1/store/%s/device/pulseCoins", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        DeviceCountParser parser = new DeviceCountParser(response);
        parser.parse();
        // getCountBean is read only after parse has run.
        this.deliverResult(parser.getCountBean());
    }

    @Override
    public String getBody() {
        return null;
    }
}
