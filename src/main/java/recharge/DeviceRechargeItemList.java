/*
 * Requests, with a GET, the device recharge items for one recharge config, and delivers the
 * RechargeDeviceListBean produced by DeviceRechargeItemListParser.
 */
package recharge;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.DeviceRechargeItemListParser;

public class DeviceRechargeItemList extends SessionHttpTask<RechargeDeviceListBean> {

    private int rechargeConfigId;

    public  DeviceRechargeItemList(ResponseCallback callback,int rechargeConfigId){
        super(callback);
        this.rechargeConfigId=rechargeConfigId;
    }

    @Override
    public String getUrl() {
        // The path segment comes from the current user's getTotal() at the moment getUrl is
        // called, so AppState must hold a current user by then. The config id goes in the query as
        // rechargeconfigId.
        return String.format("%s/v1/device/recharge/%s/deviceRechargeItemList?rechargeconfigId=%s", ServerConfig.apiHost, AppState.getCurrentUser().getTotal(),rechargeConfigId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String json) {
        DeviceRechargeItemListParser parser = new DeviceRechargeItemListParser(json);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }

}
