/*
 * Posts a recharge pack's settings to the addRechargeConfig endpoint and turns the reply into a
 * RechargeStatusBean. getBody reads four values from the pack and sends each one only when it is
 * set. handleResponse runs AddRechargeConfigParser on the reply and passes its result to
 * deliverResult.
 */
package recharge;

import com.mireno.game.merchant.recharge.RechargePackBean;
import com.mireno.game.merchant.recharge.http.module.RechargeStatusBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import parser.AddRechargeConfigParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRechargeConfig extends SessionHttpTask<RechargeStatusBean> {

    private RechargePackBean pack;

    public AddRechargeConfig(ResponseCallback callback,RechargePackBean pack) {
        super(callback);
        this.pack=pack;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/device/recharge/addRechargeConfig", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        // The pack's coin count is sent as "type" and its selected index as "styleId". Ints equal
        // to -1 and a null name are left out, so a pack with id 5, coin count -1, index 2 and name
        // "A" yields userRechargeconfigId 5, styleId 2 and name "A".
        int userRechargeConfigId=pack.getPackId();
        int type=pack.getCoinCount();
        int styleId=pack.getSelectedIndex();
        String name=pack.getPackName();
        JSONObject json = new JSONObject();
        try {
            if (userRechargeConfigId != -1)
            {
                json.put("userRechargeconfigId", userRechargeConfigId);
            }
            if (type != -1)
            {
                json.put("type", type);
            }
            if (name != null)
            {
                json.put("name", name);
            }
            if (styleId != -1)
            {
                json.put("styleId", styleId);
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

    @Override
    public void handleResponse(String json) {
        AddRechargeConfigParser parser = new AddRechargeConfigParser(json);
        parser.parse();
        deliverResult(parser.getResult());
    }
}
