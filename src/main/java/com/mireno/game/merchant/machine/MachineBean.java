/*
 * Holds one device's identity, state, coin and ticket counters and return rates as mutable fields
 * with plain getters and setters. Identity is machineId alone: equals and hashCode both use only
 * it, so two beans with the same id but different counters are equal and collapse into one entry
 * in a HashSet or under one HashMap key. Changing machineId after a bean is stored in such a
 * collection leaves it filed under the old hash. No field is validated, and unset fields keep 0,
 * false or null.
 */
package com.mireno.game.merchant.machine;

/**
 * 设备信息, filled by the device list parser (one row each) and by the device detail parser.
 */
public class MachineBean {

    // 设备ID (deviceId)
    private int machineId;
    // 设备编号 (deviceNo)
    private String machineNo;
    // 设备名称 (devName)
    private String deviceName;
    // 型号 (modelName)
    private String model;
    // 设备类型名称 (deviceTypename)
    private String type;
    /**
     * Numeric type id kept next to the type name; nothing here keeps the two consistent.
     */
    private int typeId;
    // 型号信息ID
    private int infoId;
    // 所属门店 (storeId)
    private int shopId;
    // 0 正常, 其他为离线
    private int status;
    // 0 正常, 其他为已禁用
    private int forceDisableFlag;
    /**
     * The coin count is split by channel, and the list row shows onlineCoin plus offlineCoin, so
     * neither field alone is the total shown.
     */
    private int onlineCoin;
    private int offlineCoin;
    // 出券数 (coupons / surpriseCoupons / totalCoupons)
    private int coupon;
    /**
     * These two sit beside coupon, and nothing here keeps couponTotal equal to any sum of the
     * other ticket counts.
     */
    private int couponSurprise;
    private int couponTotal;
    // 返奖率 (returnRate / totalReturnRate)
    private double rate;
    /**
     * Both rates are stored as given; the list row formats rate as a percentage through
     * StringUtil.formatPercent and does not show rateTotal.
     */
    private double rateTotal;
    // 奖励类型: 1 彩票, 2 礼品, 其他无
    private int reward;
    // 来源 (enterpriseName)
    private String source;
    // 设备图片 (devicePhotoUrl)
    private String bckPath;
    // 免费设备 (isFree == 1)
    private boolean free;
    // 类型已锁定, 不可修改
    private boolean devTypeLock;
    // 列表中的原始 isFree 值
    private int superEquipment;

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * The list row treats 0 as online and any other value as offline, drawing the device number in
     * the warning colour for offline.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getForceDisableFlag() {
        return forceDisableFlag;
    }

    public void setForceDisableFlag(int forceDisableFlag) {
        this.forceDisableFlag = forceDisableFlag;
    }

    public int getOnlineCoin() {
        return onlineCoin;
    }

    public void setOnlineCoin(int onlineCoin) {
        this.onlineCoin = onlineCoin;
    }

    public int getOfflineCoin() {
        return offlineCoin;
    }

    public void setOfflineCoin(int offlineCoin) {
        this.offlineCoin = offlineCoin;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getCouponSurprise() {
        return couponSurprise;
    }

    public void setCouponSurprise(int couponSurprise) {
        this.couponSurprise = couponSurprise;
    }

    public int getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(int couponTotal) {
        this.couponTotal = couponTotal;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getRateTotal() {
        return rateTotal;
    }

    public void setRateTotal(double rateTotal) {
        this.rateTotal = rateTotal;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBckPath() {
        return bckPath;
    }

    public void setBckPath(String bckPath) {
        this.bckPath = bckPath;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isDevTypeLock() {
        return devTypeLock;
    }

    public void setDevTypeLock(boolean devTypeLock) {
        this.devTypeLock = devTypeLock;
    }

    public int getSuperEquipment() {
        return superEquipment;
    }

    public void setSuperEquipment(int superEquipment) {
        this.superEquipment = superEquipment;
    }

    /**
     * Devices are the same device when their ids match; the device list uses this to drop
     * duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // MachineBean even with the same id, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only the id is compared; for example, two beans with id 7 and rates 0.3 and 0.5 are
        // equal.
        return machineId == ((MachineBean) o).machineId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which matches equals: equal ids give equal hashes, so id 7 hashes
        // to 7.
        return machineId;
    }
}
