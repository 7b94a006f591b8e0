package com.mireno.game.merchant.info.account;

import java.io.Serializable;

/**
 * 提现账号 (支付宝或微信), passed to the account screens under "extra.account.bean".
 * For WeChat, account is the store phone and openId the WeChat number.
 */
public class AccountBean implements Serializable {

    /**
     * Passed as an Intent extra, so added fields must be Serializable too.
     */
    private static final long serialVersionUID = 1L;

    // 账号
    private String account;
    // 真实姓名
    private String realName;
    // 微信 openId
    private String openId;

    /**
     * For WeChat this is the store phone, not a WeChat identifier.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
