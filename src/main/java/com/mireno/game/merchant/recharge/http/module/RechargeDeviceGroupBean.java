/*
 * Response wrapper holding a list of RechargeSettingBean entries plus a total. The total is stored
 * separately and is never derived from, or checked against, items.size().
 */
package com.mireno.game.merchant.recharge.http.module;

import java.util.ArrayList;

import app.model.BaseResponse;

public class RechargeDeviceGroupBean extends BaseResponse {
    private ArrayList<RechargeSettingBean> items = new ArrayList<>();
    private int total;

    public ArrayList<RechargeSettingBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<RechargeSettingBean> items) {
        this.items = items;
    }

    public void addItem(RechargeSettingBean bean) {
        items.add(bean);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
