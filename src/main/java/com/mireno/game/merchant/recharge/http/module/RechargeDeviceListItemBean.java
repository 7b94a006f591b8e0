/*
 * One device entry that can be passed between Android components as a Parcelable. writeToParcel
 * writes the eight fields in a fixed order, and the protected Parcel constructor reads them back
 * in exactly that order and with the same types. CREATOR is the hook the framework uses to call
 * that constructor and to allocate arrays of this type.
 */
package com.mireno.game.merchant.recharge.http.module;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeDeviceListItemBean implements Parcelable {
    private int id;
    private String name;
    private String code;
    /**
     * The amount is a double, so values such as 0.1 cannot be held exactly and sums may drift
     * slightly.
     */
    private double amount;
    private int status;
    private int type;
    private long createTime;
    private int isDeleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeDouble(this.amount);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isDeleted);
    }

    /**
     * The public no-arg constructor builds an empty bean whose fields are then filled through the
     * setters. The Parcel constructor is used only for unparcelling.
     */
    public RechargeDeviceListItemBean() {
    }

    protected RechargeDeviceListItemBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.amount = in.readDouble();
        this.status = in.readInt();
        this.type = in.readInt();
        this.createTime = in.readLong();
        this.isDeleted = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name when it rebuilds the object, so
     * renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<RechargeDeviceListItemBean> CREATOR = new Creator<RechargeDeviceListItemBean>() {
        @Override
        public RechargeDeviceListItemBean createFromParcel(Parcel source) {
            return new RechargeDeviceListItemBean(source);
        }

        @Override
        public RechargeDeviceListItemBean[] newArray(int size) {
            return new RechargeDeviceListItemBean[size];
        }
    };
}
