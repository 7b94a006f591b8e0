/*
 * Plain data holder for one recharge package, used as the element type of
 * RechargePackageListBean's list. It has no logic or validation: each field has a getter and
 * setter, and toString prints every field on one line. Numeric fields stay 0 and strings stay null
 * until a setter runs, so a bean that was never filled in cannot be told apart from one whose
 * values really are 0.
 */
package com.mireno.game.merchant.recharge.http.module;

public class PackageBean {
    private String packName;
    private int rechargeconfigId;
    private int packType;
    private int styleId;
    /**
     * isDefault and isDeleted are held as ints, not booleans, so a caller can pass any value and
     * nothing here limits them to 0 or 1.
     */
    private int isDefault;
    private int userRechargeconfigId;
    private String slotNo;
    private int isDeleted;
    /**
     * The time is stored as a raw long with no unit attached, and toString prints the number
     * unformatted.
     */
    private long createTime;

    public int getRechargeconfigId() {
        return rechargeconfigId;
    }

    public void setRechargeconfigId(int rechargeconfigId) {
        this.rechargeconfigId = rechargeconfigId;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getStyleId() {
        return styleId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getUserRechargeconfigId() {
        return userRechargeconfigId;
    }

    public void setUserRechargeconfigId(int userRechargeconfigId) {
        this.userRechargeconfigId = userRechargeconfigId;
    }

    public String getSlotNo() {
        return slotNo;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setSlotNo(String slotNo) {
        this.slotNo = slotNo;
    }

    /**
     * String fields are wrapped in single quotes, so a null packName prints as 'null' and looks
     * the same as the literal text "null". The pack type is labelled "PackType", with a capital P,
     * so log searches need that spelling.
     */
    @Override
    public String toString() {
        return "PackageBean{" +
                "packName='" + packName + '\'' +
                ", rechargeconfigId=" + rechargeconfigId +
                ", PackType=" + packType +
                ", styleId=" + styleId +
                ", isDefault=" + isDefault +
                ", userRechargeconfigId=" + userRechargeconfigId +
                ", slotNo='" + slotNo + '\'' +
                ", isDeleted=" + isDeleted +
                ", createTime=" + createTime +
                '}';
    }
}
