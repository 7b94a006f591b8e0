/*
 * Lists a store's device recharge packages with a GET and hands the RechargePackageListBean built
 * by DeviceRechargeListParser to deliverResult.
 */
package recharge;

import com.mireno.game.merchant.recharge.http.module.RechargePackageListBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.DeviceRechargeListParser;

public class DeviceRechargeListByStoreId extends SessionHttpTask<RechargePackageListBean>
{
    private int storeId;

    private int userType;

    public DeviceRechargeListByStoreId(ResponseCallback callback, int storeId, int userType)
    {
        super(callback);
        this.storeId = storeId;
        this.userType = userType;
    }

    @Override
    public String getUrl()
    {
        // The store id forms the path and userType the query. For example, store 12 and type 1
        // give "/recharge/12/deviceRechargeListByStoreId?userType=1", and nothing is sent in the
        // body.
        return String.format("%s/v1/device/recharge/%s/deviceRechargeListByStoreId?userType=%s", ServerConfig.apiHost, storeId, userType);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod()
    {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String response)
    {
        DeviceRechargeListParser parser = new DeviceRechargeListParser(response);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody()
    {
       return null;
    }

}
