/*
 * Fetches one device's detail for a time window with a GET and hands the parsed DeviceDetailHolder
 * to the callback. The URL carries the current user's store segment plus deviceId, startTime and
 * endTime as query values. handleResponse turns the raw reply text into the holder.
 */
package app.device.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.DeviceDetailHolder;
import machine.response.DeviceDetailParser;

public class GetDeviceDetailTask extends SessionHttpTask<DeviceDetailHolder> {
    private int deviceId;
    private long startTime;
    private long endTime;

    public GetDeviceDetailTask(ResponseCallback callback, int deviceId, long startTime, long endTime) {
        super(callback);
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getUrl() {
        // Times are inserted as plain long numbers with no zero check, so a start of 0 is sent as
        // startTime=0 rather than being omitted.
        return String.format("%s/v1/store/%s/device/detail?deviceId=%s&startTime=%s&endTime=%s", ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), deviceId, startTime, endTime);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        // parse must run before getDetail so the holder is filled; the holder is then passed on
        // through deliverResult.
        DeviceDetailParser parser = new DeviceDetailParser(response);
        parser.parse();
        this.deliverResult(parser.getDetail());
    }

    @Override
    public String getBody() {
        // A GET carries no body, so null is returned.
        return null;
    }

}
