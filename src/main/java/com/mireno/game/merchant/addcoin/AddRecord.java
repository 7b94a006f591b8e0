/*
 * Plain data holder for one coin add or subtract record, filled from the list response and read by
 * AddRecordViewHolder to draw a row. The type field decides how the amount is shown: TYPE_ADD gets
 * the add format, and any other value is drawn as a subtraction.
 */
package com.mireno.game.merchant.addcoin;

public class AddRecord {

    /**
     * Only TYPE_ADD is compared against when a row is drawn; TYPE_SUB and any other value take the
     * subtraction style.
     */
    public final static int TYPE_ADD = 0;

    public final static int TYPE_SUB = 1;

    private int userId;

    private long time;

    private int coinNum;

    private String nickName;

    private String orderNo;

    private String phone;

    private String remark;

    /**
     * Holds TYPE_ADD or TYPE_SUB as set from the response.
     */
    private int type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
