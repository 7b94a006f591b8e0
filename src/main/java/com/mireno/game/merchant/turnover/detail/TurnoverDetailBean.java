/*
 * Holds one record's time, user, amounts, count, payment method and coupon type. It is
 * Serializable so it can pass between screens as an intent extra. Equality and hashing use only
 * time and userId, so two records with the same time and user are equal even when their amounts
 * differ.
 */
package com.mireno.game.merchant.turnover.detail;

import java.io.Serializable;

public class TurnoverDetailBean implements Serializable {

    /**
     * Coupon type codes compared in the order detail screen; together with -1 they put the coupon
     * on the platform line, and any other value puts it on the server coupon line.
     */
    public final static int COUPON_ACTIVITY = 1;//活动
    public final static int COUPON_ALL = 2;//活动全额

    /**
     * Payment method codes; the order detail screen gives 1 and 3 their own labels and shows every
     * other value with the WeChat label.
     */
    public final static int METHOD_ALIPAY = 1;//支付宝
    public final static int METHOD_WECHAT = 2;//微信
    public final static int METHOD_WECHAT_SERVICE = 3;//服务商微信

    /**
     * Passed to new Date, so it is in epoch milliseconds.
     */
    private long time;//时间
    private String name;//用户名
    private int userId;//用户ID
    private float totalPrice;//订单金额
    private float realPrice;//实收订单金额
    private float payPrice;//您实收
    private int count;//数量
    private float coupon;//优惠金额(优惠券)
    private float redpage;//红包优惠总金额
    private float serverFee;//手续费
    private float thirdParty;//第三方结算
    private float couponSubside;//优惠补贴金额
    private int payMethod;//支付方式
    private int couponsType;//优惠券类型

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getRedpage() {
        return redpage;
    }

    public void setRedpage(float redpage) {
        this.redpage = redpage;
    }

    public float getServerFee() {
        return serverFee;
    }

    public void setServerFee(float serverFee) {
        this.serverFee = serverFee;
    }

    public float getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(float thirdParty) {
        this.thirdParty = thirdParty;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public void setCouponsType(int couponsType) {
        this.couponsType = couponsType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TurnoverDetailBean that = (TurnoverDetailBean) o;

        // Only time and userId count; amounts, name and codes are ignored.
        if (time != that.time) return false;
        if (userId != that.userId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into 32 bits by XOR of its two halves, as Long.hashCode does; for
        // example time 0x100000002 gives 1 ^ 2 = 3, and the result is 31 * 3 + userId.
        int result = (int) (time ^ (time >>> 32));
        result = 31 * result + userId;
        return result;
    }

    public float getCouponSubside() {
        return couponSubside;
    }

    public void setCouponSubside(float couponSubside) {
        this.couponSubside = couponSubside;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getCoupon() {
        return coupon;
    }

    public void setCoupon(float coupon) {
        this.coupon = coupon;
    }
}
