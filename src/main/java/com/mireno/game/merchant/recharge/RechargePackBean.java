/*
 * Carries one recharge package between screens: pack id, coin count, name, selected coin index and
 * server id, with plain getters and setters. Being Parcelable lets it travel as an intent extra.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.mireno.game.merchant.recharge;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargePackBean implements Parcelable {
    private int packId;
    private int coinCount;
    private String packName;
    /**
     * Holds the coin value the add screen takes from its adapter just before submitting.
     */
    private int selectedIndex;
    /**
     * 0 on a new bean; RechargePackAddRechargeActivity treats any value above 0 as an existing
     * package to edit.
     */
    private int serverId;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public RechargePackBean() {
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, int, string, int, int; the Parcel constructor must read back in
        // exactly this order, or the fields will shift.
        dest.writeInt(packId);
        dest.writeInt(coinCount);
        dest.writeString(packName);
        dest.writeInt(selectedIndex);
        dest.writeInt(serverId);
    }

    /**
     * Mirrors writeToParcel field by field, so a new field has to be added in both places at the
     * same position.
     */
    protected RechargePackBean(Parcel in) {
        this.packId = in.readInt();
        this.coinCount = in.readInt();
        this.packName = in.readString();
        this.selectedIndex = in.readInt();
        this.serverId = in.readInt();
    }

    public static final Parcelable.Creator<RechargePackBean> CREATOR = new Parcelable.Creator<RechargePackBean>() {
        @Override
        public RechargePackBean createFromParcel(Parcel source) {
            return new RechargePackBean(source);
        }

        @Override
        public RechargePackBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new RechargePackBean[size];
        }
    };
}
