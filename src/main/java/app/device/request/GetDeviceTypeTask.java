/*
 * Fetches the names of device categories with a parameterless GET to a fixed URL and delivers the
 * parsed TypeNameListHolder. The task holds no state beyond the callback.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.TypeNameListHolder;
import machine.response.TypeNameListParser;

/**
 * 获取设备类别的名字
 */

public class GetDeviceTypeTask extends SessionHttpTask<TypeNameListHolder>{
    public GetDeviceTypeTask(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        // No store or user value is added, so every caller builds the same request.
        return String.format("%s/v1/store/device/type",ServerConfig.apiHost);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        TypeNameListParser parser = new TypeNameListParser(response);
        parser.parse();
        // The list is read only after parse has run.
        this.deliverResult(parser.getTypeNameList());
    }

    @Override
    public String getBody() {
        return null;
    }
}
