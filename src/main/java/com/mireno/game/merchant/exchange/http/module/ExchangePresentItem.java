/*
 * Holds one gift exchange record as plain mutable fields, each read and written through its own
 * getter and setter with no checks or conversion. Nothing is computed here, so whatever a parser
 * stores comes back unchanged, and any field it skips keeps the Java default of 0 or null.
 */
package com.mireno.game.merchant.exchange.http.module;

/**
 * 礼物兑换记录: one gift exchanged by a user.
 * The list parser fills every field; the scan-detail parser fills only the gift fields
 * (presentName, exchangeNum, ticketNum, photoUrl).
 */
public class ExchangePresentItem {

    /**
     * This is the record id, but the class does not override equals, so two items with the same id
     * still count as distinct objects in collections.
     */
    private int exchangeId;
    // 兑换用户
    private int userId;
    private String userName;
    // 礼品名称 (giftName)
    private String presentName;
    // 兑换数量 (exchangeAmount)
    private int exchangeNum;
    // 消耗的券数 (cost)
    private int ticketNum;
    // 礼品图片 (photoUrl)
    private String photoUrl;
    /**
     * Kept as a long and never converted here, so callers decide how to read or format it.
     */
    private long exchangeTime;
    // 兑换方式 (exchangeType)
    private int exchangeMethod;

    public int getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(int exchangeId) {
        this.exchangeId = exchangeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Accepts null as is, with no trimming or check.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPresentName() {
        return presentName;
    }

    public void setPresentName(String presentName) {
        this.presentName = presentName;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public int getExchangeMethod() {
        return exchangeMethod;
    }

    public void setExchangeMethod(int exchangeMethod) {
        this.exchangeMethod = exchangeMethod;
    }
}
