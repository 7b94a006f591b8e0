package com.mireno.game.merchant.recharge.http.module;

import network.BaseResponse;

/**
 * Status reply whose only extra field is the int code; 0 when the response omits it.
 */
public class RechargeStatusBean extends BaseResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
