/*
 * Fetches one page of device info for a store and a recharge config with a GET. It runs
 * DeviceInfoListParser on the reply and delivers the resulting RechargeDeviceGroupBean. All
 * filters travel in the query string, so getBody returns null.
 */
package recharge;

import com.mireno.game.merchant.recharge.http.module.RechargeDeviceGroupBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.DeviceInfoListParser;

public class DeviceInfoListByRechargeConfig extends SessionHttpTask<RechargeDeviceGroupBean>
{

    private int storeId;

    private int rechargeConfigId;

    private int pageNumber;


    public DeviceInfoListByRechargeConfig(ResponseCallback callback,int storeId,int rechargeConfigId,int pageNumber ,  int pageSize)
    {
        super(callback);
        this.storeId = storeId;
        this.rechargeConfigId = rechargeConfigId;
        this.pageNumber = pageNumber;
    }

    @Override
    public String getUrl()
    {

        // Store 3, config 8 and page 1 produce "?storeId=3&rechargeconfigId=8&pageNumber=1". The
        // values are ints, so they need no escaping.
        return String.format("%s/v1/device/recharge/deviceInfoListByRechargeconfigId?storeId=%s&rechargeconfigId=%s&pageNumber=%s", ServerConfig.apiHost, storeId,rechargeConfigId, pageNumber);

    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod()
    {
       return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response)
    {
        DeviceInfoListParser parser = new DeviceInfoListParser(response);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody()
    {
        return null;
    }

}
