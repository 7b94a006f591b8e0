/*
 * Holds one device record as plain data: its number, id and type id, the detail-info id, display
 * type and model names, the chosen recharge amount as an id and name pair, a minimum coin amount
 * and a lock value, each read and written through its own getter and setter. It implements
 * Serializable, so an instance can be passed whole wherever Java serialization is used, and
 * toString prints every field for logging.
 */
package com.mireno.game.merchant.machine.entity;

import java.io.Serializable;

public class DevEquInfoEntity implements Serializable {
	/**
	 * 设备编号
	 */
    private String device_no;
    /**
     * 设备id
     */
    private int deviceId;
    /**
     * Stored as a plain int with no range check; int fields default to 0 and String fields to null
     * until their setters are called.
     */
    private int typeId;
	private int isFree;
    private String devName;
    /**
     * 设备详细信息id
     */
    private int infoId;
    /**
     * 设备显示的类型名称
     */
    private String deviceTypename;
    /**
     * 设备显示型号名称
     */
    private String modelName;
    /**
     * 指定充值金额Id
     */
    private int rechargeId;
    /**
     * 指定充值金额
     */
    private String rechargeName;

    /**最低投币额**/
    private int leastCoins;
	/**设备锁**/
    private int devTypeLock;

	public int getDevTypeLock() {
		return devTypeLock;
	}
	public void setDevTypeLock(int devTypeLock) {
		this.devTypeLock = devTypeLock;
	}
	public String getDevice_no() {
		return device_no;
	}
	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public String getDevName() {
		return devName;
	}
	public void setDevName(String devName) {
		this.devName = devName;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public String getDeviceTypename() {
		return deviceTypename;
	}
	public void setDeviceTypename(String deviceTypename) {
		this.deviceTypename = deviceTypename;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public int getRechargeId() {
		return rechargeId;
	}
	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}
	public String getRechargeName() {
		return rechargeName;
	}
	public void setRechargeName(String rechargeName) {
		this.rechargeName = rechargeName;
	}

	public int getLeastCoins() {
		return leastCoins;
	}
	public void setLeastCoins(int leastCoins) {
		this.leastCoins = leastCoins;
	}
	/**
	 * String fields are wrapped in single quotes and a null one prints as the word null; int
	 * fields are printed bare, e.g. deviceId=7.
	 */
	@Override
	public String toString() {
		return "DevEquInfoEntity{device_no='" + device_no + "', deviceId="
				+ deviceId + ", typeId=" + typeId + ", isFree=" + isFree
				+ ", devName='" + devName + "', infoId=" + infoId
				+ ", deviceTypename='" + deviceTypename + "', modelName='"
				+ modelName + "', rechargeId=" + rechargeId + ", rechargeName='"
				+ rechargeName + "', leastCoins=" + leastCoins
				+ ", devTypeLock=" + devTypeLock + "}";
	}

}
