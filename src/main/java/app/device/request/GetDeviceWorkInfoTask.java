/*
 * Fetches work statistics for the devices behind one exchange id with a GET and delivers the
 * parsed DeviceStatsHolder. The request can be limited to a time window; getUrl appends the query
 * that buildTimeParams builds.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.DeviceStatsHolder;
import machine.response.DeviceStatsParser;

/**
 * 获取机台状态
 */

public class GetDeviceWorkInfoTask extends SessionHttpTask<DeviceStatsHolder> {
    private int exchangeId;
    private long startTime;
    private long endTime;
    public GetDeviceWorkInfoTask(ResponseCallback callback,int exchangeId, long startTime,long endTime) {
        super(callback);
        this.exchangeId = exchangeId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/exchange/%s/deviceWorkInfo%s", ServerConfig.apiHost,exchangeId,buildTimeParams());
    }

    private String buildTimeParams() {
        StringBuilder sb = new StringBuilder();
        // Only positive times are sent; a value of 0 or below leaves that bound out.
        if (startTime > 0) {
            sb.append("?startTime=" + startTime);
        }
        if (endTime > 0) {
            // The separator depends on whether startTime was written. Start 100 and end 500 give
            // ?startTime=100&endTime=500, and start 0 with end 500 gives ?endTime=500. With
            // neither, the string is empty and the URL ends at deviceWorkInfo.
            sb.append(sb.length() > 0 ? "&" : "?").append("endTime=" + endTime);
        }
        return sb.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        DeviceStatsParser parser = new DeviceStatsParser(response);
        parser.parse();
        this.deliverResult(parser.getStats());
    }

    @Override
    public String getBody() {
        return null;
    }

}
