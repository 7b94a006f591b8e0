/*
 * Sales person record with an extra remark, passed between screens as a Parcelable.
 */
package com.mireno.game.merchant.salesperson.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesPartnerItem extends SalesPersonItem {

    private String remark;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SalesPartnerItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below, which reads userId, name,
        // phone and remark in this order; the parent's fields go through its getters.
        dest.writeInt(this.getUserId());
        dest.writeString(this.getName());
        dest.writeString(this.getPhone());
        dest.writeString(this.remark);
    }

    protected SalesPartnerItem(Parcel in) {
        this.setUserId(in.readInt());
        this.setName(in.readString());
        this.setPhone(in.readString());
        this.remark = in.readString();
    }

    /**
     * Own CREATOR, so unparcelling yields a SalesPartnerItem with its remark.
     */
    public static final Parcelable.Creator<SalesPartnerItem> CREATOR = new Parcelable.Creator<SalesPartnerItem>() {
        @Override
        public SalesPartnerItem createFromParcel(Parcel source) {
            return new SalesPartnerItem(source);
        }

        @Override
        public SalesPartnerItem[] newArray(int size) {
            return new SalesPartnerItem[size];
        }
    };
}
