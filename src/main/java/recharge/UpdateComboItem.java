/*
 * Posts edits to one combo item, using the item's id for the URL path and its other fields for the
 * JSON body. The mapping follows the add request, getName to title, getCode to describe, getAmount
 * to price and getStatus to coins, but carries no config id.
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

public class UpdateComboItem extends SessionHttpTask<BaseResponse> {

    private RechargeDeviceListItemBean item;

    private String comboName;

    private int styleId;
    private int comboId;

    public UpdateComboItem(ResponseCallback callback,RechargeDeviceListItemBean item) {
        super(callback);
        this.item=item;
    }

    @Override
    public String getUrl() {
        // The id is read when getUrl runs, so the item passed in must be non-null by then; item 15
        // posts to "/combo/item/15/update".
        int id=item.getId();
       return String.format("%s/v1/device/combo/item/%s/update", ServerConfig.apiHost,id);
    }

    @Override
    public String getBody() {
        String title=item.getName();
        String describe=item.getCode();
        double price=item.getAmount();
        int coins=item.getStatus();
        JSONObject json = new JSONObject();
        try {
            if (title != null)
            {
                json.put("title", title);
            }
            if (describe != null)
            {
                json.put("describe", describe);
            }
            // As with the ints, a price of exactly -1.0 counts as unset and is omitted, while any
            // other value, including 0, is sent.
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
