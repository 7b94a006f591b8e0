/*
 * Fetches a store's minimum coin setting with a GET on the v2 path and delivers the parsed
 * RechargeConfigHolder.
 */
package app.device.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import machine.data.RechargeConfigHolder;
import machine.response.RechargeConfigParser;

/**
 * 获取最小币币数
 */
public class GetLeastCoinsTask extends SessionHttpTask<RechargeConfigHolder> {
    private int storeId;

    public GetLeastCoinsTask(ResponseCallback callback, int storeId) {
        super(callback);
        this.storeId = storeId;
    }

    @Override
    public String getUrl() {
        // The caller supplies the store id instead of it being read from AppState, unlike the
        // tasks that use the current user's getLevel value.
        return String.format("%s/v2/store/%s/device/leastCoins", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response) {
        RechargeConfigParser parser = new RechargeConfigParser(response);
        parser.parse();
        // parse fills the parser before getRechargeConfig is read.
        this.deliverResult(parser.getRechargeConfig());
    }

    @Override
    public String getBody() {
        return null;
    }
}
