/*
 * Response listing recharge items split into two lists, enabled and disabled, along with a minimum
 * and maximum amount. The lists are filled only by appending through addEnabledItem and
 * addDisabledItem, and there are no setters to replace them.
 */
package com.mireno.game.merchant.recharge.http.module;

import com.mireno.game.merchant.recharge.RechargeItemBean;

import java.util.ArrayList;

import app.model.BaseResponse;

public class RechargeItemListBean extends BaseResponse {
    private ArrayList<RechargeItemBean> enabledItems = new ArrayList<>();

    private ArrayList<RechargeItemBean> disabledItems = new ArrayList<>();
    /**
     * The float bounds are stored as given, and nothing checks that minAmount is at most
     * maxAmount.
     */
    private float minAmount;
    private float maxAmount;

    public float getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(float minAmount) {
        this.minAmount = minAmount;
    }

    public ArrayList<RechargeItemBean> getEnabledItems() {
        return enabledItems;
    }

    /**
     * Items are kept in the order they are added, and duplicates are not filtered out.
     */
    public void addEnabledItem(RechargeItemBean bean) {
        enabledItems.add(bean);
    }

    public ArrayList<RechargeItemBean> getDisabledItems() {
        return disabledItems;
    }

    public void addDisabledItem(RechargeItemBean bean) {
        disabledItems.add(bean);
    }

    public float getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(float maxAmount) {
        this.maxAmount = maxAmount;
    }
}
