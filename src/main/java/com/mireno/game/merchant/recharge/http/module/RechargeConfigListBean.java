/*
 * Response wrapper that adds a list of recharge slots to BaseResponse; the list starts empty, so
 * getConfigs never returns null unless setConfigs is given null.
 */
package com.mireno.game.merchant.recharge.http.module;

import java.util.ArrayList;

import app.model.BaseResponse;

public class RechargeConfigListBean extends BaseResponse {
    private ArrayList<RechargeSlotBean> configs = new ArrayList<>();

    public ArrayList<RechargeSlotBean> getConfigs() {
        return configs;
    }

    /**
     * This replaces the list reference rather than copying it. Passing null makes a later
     * addConfig throw NullPointerException.
     */
    public void setConfigs(ArrayList<RechargeSlotBean> configs) {
        this.configs = configs;
    }

    public void addConfig(RechargeSlotBean rechargeSlotBean) {
        configs.add(rechargeSlotBean);
    }
}
