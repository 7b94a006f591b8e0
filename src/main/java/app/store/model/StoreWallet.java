/*
 * Holds a store's wallet as filled by StoreWalletParser: the store id, a charge type, payout
 * account fields and three float amounts, on top of the code and message kept by BaseResponse. It
 * has plain getters and setters with no checks.
 */
package app.store.model;

import app.model.BaseResponse;

/**
 * 店铺钱包余额
 */
public class StoreWallet extends BaseResponse {

    /**
     * 预付款
     */
    public static final int CHARGE_TYPE_PREPAID = 0;
    /**
     * 后付款
     */
    public static final int CHARGE_TYPE_POSTPAID = 1;
    /**
     * 两者都存在
     */
    public static final int CHARGE_TYPE_MIXED = 2;

    private int storeId;

    /**
     * 0预付款，1后付款，2两者都存在
     */
    private int chargeType;

    /**
     * 微信账号
     */
    private String wexUserName;
    /**
     * wexNo pairs with wexUserName above; StoreWalletParser fills both from JSON keys of the same
     * names.
     */
    private String wexNo;

    private String phone;
    /**
     * 支付宝账号
     */
    private String alipayNo;
    /**
     * Holder name for the alipayNo account, set from the alipayUserName key.
     */
    private String alipayUserName;

    /**
     * 余额
     */
    private float balance;

    /**
     * recharge and totalRecharge, like balance, are set by StoreWalletParser from doubles cast to
     * float.
     */
    private float recharge;
    private float totalRecharge;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getChargeType() {
        return chargeType;
    }

    /**
     * Accepts any int; nothing here limits it to the three CHARGE_TYPE constants.
     */
    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getWexUserName() {
        return wexUserName;
    }

    public void setWexUserName(String wexUserName) {
        this.wexUserName = wexUserName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlipayUserName() {
        return alipayUserName;
    }

    public void setAlipayUserName(String alipayUserName) {
        this.alipayUserName = alipayUserName;
    }

    public String getWexNo() {
        return wexNo;
    }

    public void setWexNo(String wexNo) {
        this.wexNo = wexNo;
    }

    public String getAlipayNo() {
        return alipayNo;
    }

    public void setAlipayNo(String alipayNo) {
        this.alipayNo = alipayNo;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getRecharge() {
        return recharge;
    }

    public void setRecharge(float recharge) {
        this.recharge = recharge;
    }

    public float getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(float totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

}
