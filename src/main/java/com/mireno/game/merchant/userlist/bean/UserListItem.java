package com.mireno.game.merchant.userlist.bean;

import app.model.BaseResponse;

/**
 * One store user, used both as a list row and as the answer of the user detail request.
 * The parsers store the server fields under general names:
 * total = userId, title = realName, address = phone, remark = birthday, status = sex, type = isVip,
 * amount = chargedRecSum, count = coins, rank = coupons, startTime / endTime = the last
 * operation time or the enroll date (see each parser). The avatar is stored with setCode(String)
 * and read with getAvatar(); getCode() stays the response code of BaseResponse.
 */
public class UserListItem extends BaseResponse {

    // 用户ID
    private int total;
    // 昵称
    private String name;
    // 真实姓名
    private String title;
    // 头像
    private String avatar;
    // 手机号
    private String address;
    // 生日
    private String remark;
    // 性别: 1 男, 2 女
    private int status;
    // 是否VIP: 1 是
    private int type;
    // 累计充值金额
    private double amount;
    // 剩余游戏币
    private int count;
    // 剩余券数
    private int rank;
    private long startTime;
    private long endTime;

    public int getTotal() {
        return total;
    }

    /**
     * total is the equality and hash key. Changing it while the item sits in a HashSet or serves
     * as a HashMap key makes the item unreachable there.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Stores the avatar; the int overload inherited from BaseResponse keeps the response code.
     */
    public void setCode(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Holds the phone number; see the class comment for the field mapping.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Two items are the same user when their user ids (total) match; the add-coin user list uses
     * this to drop duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass is never equal to a plain
        // UserListItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only the user id counts. Two items with different names or balances for the same user
        // are equal.
        return total == ((UserListItem) o).total;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same user id gives the same hash, so hash sets drop a second
        // row for a user.
        return total;
    }
}
