/*
 * Posts one recharge item, built from a RechargeDeviceListItemBean, to the addRechargeConfigItem
 * endpoint with BaseResponse as its result type; only the URL, method and JSON body are supplied
 * here.
 */
package recharge;

import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRechargeItem extends SessionHttpTask<BaseResponse> {

    private RechargeDeviceListItemBean item;

    public AddRechargeItem(ResponseCallback callback,RechargeDeviceListItemBean item) {
        super(callback);
        this.item=item;
    }

    @Override
    public String getUrl() {
       return String.format("%s/v1/device/recharge/addRechargeConfigItem", ServerConfig.apiHost);
    }


    @Override
    public String getBody() {
        // The bean's getters map onto other keys: getIsDeleted becomes rechargeconfigId, getName
        // becomes title, getCode becomes describe, getAmount becomes price and getStatus becomes
        // coins.
        int rechargeId=item.getIsDeleted();
        String title=item.getName();
        String describe=item.getCode();
        double price=item.getAmount();
        int coins=item.getStatus();
        JSONObject json = new JSONObject();
        try {
            if (rechargeId != -1)
            {
                json.put("rechargeconfigId", rechargeId);
            }
            if (title != null)
            {
                json.put("title", title);
            }
            if (describe != null)
            {
                json.put("describe", describe);
            }
            // A price of exactly -1.0, any int equal to -1 and null strings are skipped. If put
            // throws, the fields added so far are still returned.
            if (price != -1)
            {
                json.put("price", price);
            }
            if (coins != -1)
            {
                json.put("coins", coins);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
       return IHttpTask.HTTPMETHOD.POST;
    }

}
