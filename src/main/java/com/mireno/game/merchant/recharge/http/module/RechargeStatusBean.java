package com.mireno.game.merchant.recharge.http.module;

import app.model.BaseResponse;

/**
 * Reply of a package creation; its only extra field is the new package's id (comboId).
 */
public class RechargeStatusBean extends BaseResponse {
    private int comboId;

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }
}
