/*
 * Plain data holder for one coin add or deduct record. It is filled by setters on the add screen
 * and read by the list row and the confirm dialog.
 */
package com.mireno.game.merchant.addTicket;

/**
 * 充币记录对象
 */
public class TicketRecord {

	/** 充币 */
	public static final int TYPE_ADD = 2;
	/** 扣币 */
	public static final int TYPE_SUB = 3;

	/**
	 * Sent as the user id in the add request. The confirm dialog shows it only when it is greater
	 * than 0.
	 */
	private int userId;
	private long time;
	/**
	 * The confirm dialog shows this amount only when it is greater than 0; the add request sends
	 * it as it is.
	 */
	private int coinNum;
	private String userName;
	private String remark;
	private String phone;
	// 头像code
	private String avatar;

	// 记录类型: 充币或扣币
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
