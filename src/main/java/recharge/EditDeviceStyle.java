/*
 * Posts a new style choice for a recharge config to the editDeviceStyle endpoint and expects a
 * BaseResponse.
 */
package recharge;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDeviceStyle extends SessionHttpTask<BaseResponse> {

    private int rechargeConfigId;
    private int styleId;

    public EditDeviceStyle(ResponseCallback callback,int rechargeConfigId,int styleId) {
        super(callback);
        this.rechargeConfigId=rechargeConfigId;
        this.styleId=styleId;
    }

    @Override
    public String getUrl() {
         return String.format("%s/v1/device/recharge/editDeviceStyle", ServerConfig.apiHost);
    }

    @Override
    public String getBody() {
        // Either value equal to -1 is left out, so (8, -1) sends only rechargeconfigId 8 and (-1,
        // -1) sends "{}". A JSONException is printed and the partial object is still returned.
        JSONObject json = new JSONObject();
        try {
            if (rechargeConfigId != -1)
            {
                json.put("rechargeconfigId", rechargeConfigId);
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

}
