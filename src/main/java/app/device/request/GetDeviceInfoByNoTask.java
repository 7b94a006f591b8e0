/*
 * Looks up a device by its number with a GET and delivers the parsed DevEquInfoHolder. The number
 * is a path segment, and the current user's getLevel value is sent as the storeId query parameter.
 */
package app.device.request;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.DevEquInfoHolder;
import machine.response.DeviceEquInfoParser;

public class GetDeviceInfoByNoTask extends SessionHttpTask<DevEquInfoHolder>{
    private String deviceNo;
    public GetDeviceInfoByNoTask(ResponseCallback callback,String deviceNo) {
        super(callback);
        this.deviceNo = deviceNo;
    }

    @Override
    public String getUrl() {
        // deviceNo is placed into the path as given; for example, A12 gives
        // .../device/no/A12/info?storeId=... .
        return String.format("%s/v1/store/device/no/%s/info?storeId=%s",ServerConfig.apiHost,deviceNo, AppState.getCurrentUser().getLevel());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }


    @Override
    public void handleResponse(String response) {
        DeviceEquInfoParser parser = new DeviceEquInfoParser(response);
        // parse runs first, then getEquInfo returns the filled holder for deliverResult.
        parser.parse();
        this.deliverResult(parser.getEquInfo());
    }

    @Override
    public String getBody() {
        return null;
    }
}
