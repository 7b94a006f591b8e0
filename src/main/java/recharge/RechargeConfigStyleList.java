/*
 * Loads the recharge config styles for one pay type with a GET and delivers the
 * RechargeConfigListBean built by RechargeConfigStyleListParser.
 */
package recharge;

import com.mireno.game.merchant.recharge.http.module.RechargeConfigListBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.RechargeConfigStyleListParser;

public class RechargeConfigStyleList extends SessionHttpTask<RechargeConfigListBean> {

    private int payType;

    public RechargeConfigStyleList(ResponseCallback callback,int payType) {
        super(callback);
        this.payType=payType;
    }

    @Override
    public String getUrl() {
       // payType is sent as a query parameter without any check, so type 2 gives "?payType=2" and
       // -1 gives "?payType=-1"; the body is null.
       return String.format("%s/v1/device/recharge/rechargeConfigStyleList?payType=%s", ServerConfig.apiHost, payType);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String json) {
        RechargeConfigStyleListParser parser = new RechargeConfigStyleListParser(json);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }

}
