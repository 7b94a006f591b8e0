/*
 * Fetches the recharge config list for the current user with a GET and delivers the
 * RechargeItemListBean from RechargeConfigListParser.
 */
package recharge;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.recharge.http.module.RechargeItemListBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.RechargeConfigListParser;

public class RechargeConfigList extends SessionHttpTask<RechargeItemListBean>{


    public RechargeConfigList(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        // The user segment is read from AppState.getCurrentUser().getTotal() on each call, so a
        // different current user changes the URL of a later call; the request carries no body.
        return String.format("%s/v1/rechargeConfig/%s/rechargeConfigList", ServerConfig.apiHost, AppState.getCurrentUser().getTotal());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String json) {
        RechargeConfigListParser parser = new RechargeConfigListParser(json);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }

}
