/*
 * Posts recharge settings for the current user to addRechargeConfig in one of three modes, chosen
 * by the constructor. Mode 0 carries a basic amount, while modes 1 and 2 carry a list of items
 * that buildItemList and formatItem encode as a single string. getBody writes editType and then
 * adds only the parts set for that mode.
 */
package recharge;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.recharge.RechargeItemBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;
import app.model.BaseResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveRechargeConfig extends SessionHttpTask<BaseResponse> {

    /**
     * 0 for the basicMoney constructor; 1 when isExistCombo is false and 2 when it is true.
     */
    private int editType=0;

    private List<RechargeItemBean> replacementItems;
    private List<RechargeItemBean> items;
    /**
     * -1 marks that no basic amount is set. The list constructors leave it at -1, so their bodies
     * carry no basicMoney.
     */
    private float basicMoney=-1;

    public SaveRechargeConfig(ResponseCallback callback,float basicMoney) {
        super(callback);
        this.editType=0;
        this.basicMoney=basicMoney;
    }
    public SaveRechargeConfig(ResponseCallback callback, List<RechargeItemBean> comboItems, boolean isExistCombo) {
        super(callback);
        if(isExistCombo){
            this.editType=2;
            this.items=comboItems;
        }else{
            this.editType=1;
            this.replacementItems=comboItems;
        }
    }
    @Override
    public String getUrl() {
        return String.format("%s/v1/rechargeConfig/%s/addRechargeConfig", ServerConfig.apiHost,AppState.getCurrentUser().getTotal());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("editType", editType);

            // Zero counts as set, so a basicMoney of 0 is sent while the default -1 is not.
            if(basicMoney >=0){
            json.put("basicMoney", basicMoney);
            }
            // Each list constructor fills only one of the two fields, and that field decides the
            // payload. A null list puts no rechargeConfig key, while an empty list puts an empty
            // string.
            if(replacementItems!=null){//editType==1时的请求格式
                String str = buildItemList(replacementItems);
                json.put("rechargeConfig", str);
            } else if(items!=null){//editType==2时的请求格式
                String str = buildItemList(items);
                json.put("rechargeConfig", str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
    // Joins the items as "price|number" entries separated by commas
    private String buildItemList(List<RechargeItemBean> items) {
        if(items==null || items.size()==0)
            return "";
        StringBuilder sb = new StringBuilder();
        // first places commas only between kept entries. For example, [null, item 9.9/100] gives
        // "9.90|100" with no leading comma, because the null item formats to "" and is skipped.
        boolean first = true;
        for (RechargeItemBean item : items)
        {
            String str = formatItem(item);
            if (!"".equals(str))
            {
                if (first)
                {
                    sb.append(str);
                    first = false;
                }
                else
                    sb.append("," + str);
            }

        }
        return sb.toString();
    }
    private String formatItem(RechargeItemBean item) {
        if (item == null)
            return "";
        // The price keeps its cents: price 9.9 with number 100 gives "9.90|100".
        return String.format("%s|%s", StringUtil.formatPrice(item.getPrice()), item.getNumber());

    }

}
