/*
 * Requests one page of the store's device list with a GET and delivers the parsed
 * DeviceListHolder. Optional filters for model name, time window and device number can narrow the
 * list. getUrl joins the fixed paging query with the output of buildFilterParams, and
 * handleResponse parses the reply.
 */
package app.device.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.DeviceListHolder;
import machine.response.DeviceListParser;

public class GetDeviceListTask extends SessionHttpTask<DeviceListHolder> {
    private String modelName;
    /**
     * The constructor replaces these zero initializers; afterwards a value of 0 means no time
     * filter.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String deviceNo;
    private int pageNumber;
    private int pageSize;

    public GetDeviceListTask(ResponseCallback callback, String modelName,  long startTime, long endTime, String deviceNo, int pageNumber, int pageSize) {
        super(callback);
        this.modelName = modelName;
        this.deviceNo = deviceNo;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getUrl() {
        // The filter string starts with & because the paging query has already opened with ?. For
        // example, page 1, size 20 and modelName A give
        // ...deviceList?pageNumber=1&pageSize=20&modelName=A.
        return String.format("%s/v1/store/%s/deviceList?pageNumber=%s&pageSize=%s%s", ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), pageNumber, pageSize,buildFilterParams());
    }

    /**
     * Builds "&key=value" pairs, e.g. modelName "A" and deviceNo "7" give
     * "&modelName=A&deviceNo=7". The typed values are URL-encoded.
     */
    private String buildFilterParams() {
        // When no filter applies, the result is empty and only the paging parameters remain in the
        // URL.
        StringBuffer fParams = new StringBuffer();
        // TextUtils.isEmpty treats null and an empty string alike, so either one skips the filter.
        if (!TextUtils.isEmpty(this.modelName)) {
            fParams.append("&modelName=" + Uri.encode(modelName));
        }

        // Any nonzero value, including a negative one, adds the start time, written as a raw
        // number.
        if (this.startTime != 0) {
            fParams.append("&startTime=");
            fParams.append(this.startTime);
        }

        if (this.startTime != 0) {
            fParams.append("&endTime=");
            fParams.append(this.endTime);
        }
        // Uri.encode escapes reserved characters such as spaces and &, so a typed device number
        // stays a single query value.
        if (!TextUtils.isEmpty(this.deviceNo)) {
            fParams.append("&deviceNo=" + Uri.encode(deviceNo));
        }
        return fParams.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        DeviceListParser parser = new DeviceListParser(response);
        parser.parse();
        // parse fills the parser before getDeviceList reads from it.
        this.deliverResult(parser.getDeviceList());
    }

    @Override
    public String getBody() {
        return null;
    }

}
