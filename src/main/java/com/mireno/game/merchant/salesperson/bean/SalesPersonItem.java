package com.mireno.game.merchant.salesperson.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经理人(收银员)列表项, 通过 Intent 传给编辑界面.
 * The server calls the name "userName" (list parsers and edit tasks use getUserName/setUserName),
 * the screens call it name: both pairs read and write the same field.
 */
public class SalesPersonItem implements Parcelable {

    private int userId;
    private String name;
    private String phone;

    /**
     * The no-argument constructor lets parsers create an empty item and fill it by setters.
     */
    public SalesPersonItem() {
    }

    protected SalesPersonItem(Parcel in) {
        // Same order as writeToParcel.
        this.userId = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
    }

    public static final Parcelable.Creator<SalesPersonItem> CREATOR = new Parcelable.Creator<SalesPersonItem>() {
        @Override
        public SalesPersonItem createFromParcel(Parcel source) {
            return new SalesPersonItem(source);
        }

        @Override
        public SalesPersonItem[] newArray(int size) {
            return new SalesPersonItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. A new field goes in
        // at the same position in both.
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The server's key for the name; same field as getName. */
    public String getUserName() {
        // Parsers and screens can use either name, because both pairs share one field.
        return name;
    }

    /** The server's key for the name; same field as setName. */
    public void setUserName(String userName) {
        this.name = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
