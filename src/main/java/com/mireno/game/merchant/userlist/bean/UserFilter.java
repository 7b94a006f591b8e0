package com.mireno.game.merchant.userlist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Filter of the user list, handed back from the filter screen in an Intent.
 * state is the sex (1 man, 2 woman, -1 all), sortType the role (1 VIP, 0 not VIP, -1 all),
 * startDate the birthday, endDate the register time, and min/maxAmount the start and end of the
 * time range chosen on the list screen.
 */
public class UserFilter implements Parcelable {

    private String keyword;
    // 性别: -1 表示全部
    private int state = -1;
    // 会员类型: -1 表示全部
    private int sortType = -1;
    // 生日
    private String startDate;
    // 注册时间
    private String endDate;
    private Long minAmount;
    private Long maxAmount;

    /**
     * A new filter means all sexes and all roles (-1), with no dates and no range ends.
     */
    public UserFilter() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must go into
     * both methods at the same position.
     */
    protected UserFilter(Parcel in) {
        keyword = in.readString();
        state = in.readInt();
        sortType = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        // readValue restores null for a range end that was never set, which readLong could not
        // express.
        minAmount = (Long) in.readValue(Long.class.getClassLoader());
        maxAmount = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<UserFilter> CREATOR = new Creator<UserFilter>() {
        @Override
        public UserFilter createFromParcel(Parcel in) {
            return new UserFilter(in);
        }

        @Override
        public UserFilter[] newArray(int size) {
            return new UserFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeInt(state);
        dest.writeInt(sortType);
        dest.writeString(startDate);
        dest.writeString(endDate);
        // writeValue carries null, so an open range end stays open after the trip through the
        // Intent.
        dest.writeValue(minAmount);
        dest.writeValue(maxAmount);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Long getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(Long minAmount) {
        this.minAmount = minAmount;
    }

    public Long getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(Long maxAmount) {
        this.maxAmount = maxAmount;
    }
}
