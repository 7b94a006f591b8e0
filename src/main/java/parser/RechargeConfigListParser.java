/*
 * Reads the user's recharge price list. It copies the reply code and message, then on code 0 reads
 * the minimum and maximum amount from data. Then it reads two independent arrays, enabledList and
 * disabledList. readItem turns every entry of both into a RechargeItemBean, so the two lists
 * differ only in which list a bean lands in.
 */
package parser;

import com.mireno.game.merchant.recharge.RechargeItemBean;
import com.mireno.game.merchant.recharge.http.module.RechargeItemListBean;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 用户的充值价目(启用和停用的价格/数量, 以及充值金额上下限)
 */
public class RechargeConfigListParser extends BaseParser {

    private static final String MIN_AMOUNT = "minAmount";
    private static final String MAX_AMOUNT = "maxAmount";
    private static final String ENABLED_LIST = "enabledList";
    private static final String DISABLED_LIST = "disabledList";
    private static final String PRICE = "price";
    private static final String NUMBER = "number";

    /**
     * Built in the constructor, so a failed reply still yields an empty bean rather than null.
     */
    private RechargeItemListBean result;

    public RechargeConfigListParser(String json) {
        super(json);
        result = new RechargeItemListBean();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // Only code 0 reads data; otherwise both lists are empty and the limits are 0.
        if (result.getCode() != 0) {
            return;
        }

        json = getJSONObject("data");
        // The double is narrowed to float, so an amount such as 0.1 is stored as the nearest
        // float.
        result.setMinAmount((float) getDouble(MIN_AMOUNT));
        result.setMaxAmount((float) getDouble(MAX_AMOUNT));

        JSONArray enabled = getJSONArray(ENABLED_LIST);
        // Each list is optional on its own; a missing enabledList does not stop disabledList from
        // being read.
        if (enabled != null) {
            for (int i = 0; i < enabled.length(); i++) {
                // Items keep the array order of the reply.
                RechargeItemBean bean = readItem(enabled.optJSONObject(i));
                if (bean != null) {
                    result.addEnabledItem(bean);
                }
            }
        }

        JSONArray disabled = getJSONArray(DISABLED_LIST);
        if (disabled != null) {
            for (int i = 0; i < disabled.length(); i++) {
                RechargeItemBean bean = readItem(disabled.optJSONObject(i));
                if (bean != null) {
                    result.addDisabledItem(bean);
                }
            }
        }
    }

    /**
     * Null for an entry that is not an object.
     */
    private RechargeItemBean readItem(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        RechargeItemBean bean = new RechargeItemBean();
        // A missing price gives 0 and a missing number gives 0, so such an entry is kept with
        // zeros instead of being dropped.
        bean.setPrice((float) obj.optDouble(PRICE, 0));
        bean.setNumber(obj.optInt(NUMBER, 0));
        return bean;
    }

    @Override
    public BaseResponse getResponse() {
        // Returns the same bean as getResult.
        return getResult();
    }

    public RechargeItemListBean getResult() {
        return result;
    }
}
