/*
 * Posts a change to a combo, named by its id in the URL. Each constructor sets one change, either
 * the style or the name, and getBody sends only the values that are set.
 */
package recharge;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;
import app.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCombo extends SessionHttpTask<BaseResponse> {

    private String comboName;

    /**
     * Defaults to -1, so the name constructor sends no styleId; passing -1 to the style
     * constructor also leaves styleId out.
     */
    private int styleId=-1;
    private int comboId;

    public UpdateCombo(ResponseCallback callback, int comboId, int styleId) {
        super(callback);
        this.comboId=comboId;
        this.styleId=styleId;
    }

    public UpdateCombo(ResponseCallback callback,int comboId,String comboName) {
        super(callback);
        this.comboId=comboId;
        this.comboName=comboName;
    }

    @Override
    public String getUrl() {
       // For comboId 4 with the name "Gold", the request posts to "/combo/4/update" with comboName
       // "Gold" and no styleId.
       return String.format("%s/v1/device/combo/%s/update", ServerConfig.apiHost,comboId);

    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            if (!StringUtil.isBlank(comboName))
            {
                json.put("comboName", comboName);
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
