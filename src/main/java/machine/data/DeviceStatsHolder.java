/*
 * Response carrying statistics for one device: its number, status, average store coins, user
 * joins, online and offline amounts, coupons and return rate. DeviceStatsParser fills every field
 * from the data object, and when the response code is nonzero all fields keep their defaults of 0
 * or null.
 */
package machine.data;

import app.model.BaseResponse;

public class DeviceStatsHolder extends BaseResponse {

    private String deviceNo;

    private int status;

    /**
     * Held as float, so the parser narrows the double it reads and any precision beyond float is
     * lost.
     */
    private float storeDaysCoinAve;

    private int userJoin;

    private int onlineAmount;

    private int offlineAmount;

    private int coupons;

    /**
     * Kept as a double at full precision, unlike storeDaysCoinAve.
     */
    private double returnRate;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getStoreDaysCoinAve() {
        return storeDaysCoinAve;
    }

    public void setStoreDaysCoinAve(float storeDaysCoinAve) {
        this.storeDaysCoinAve = storeDaysCoinAve;
    }

    public int getUserJoin() {
        return userJoin;
    }

    public void setUserJoin(int userJoin) {
        this.userJoin = userJoin;
    }

    public int getOnlineAmount() {
        return onlineAmount;
    }

    public void setOnlineAmount(int onlineAmount) {
        this.onlineAmount = onlineAmount;
    }

    public int getOfflineAmount() {
        return offlineAmount;
    }

    public void setOfflineAmount(int offlineAmount) {
        this.offlineAmount = offlineAmount;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public double getReturnRate() {
        return returnRate;
    }

    public void setReturnRate(double returnRate) {
        this.returnRate = returnRate;
    }

}
