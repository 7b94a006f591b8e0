/*
 * Holds one exchange record: the exchange code, user id and name, exchange time, a method code and
 * the list of prizes exchanged. The constants give the method codes 0 to 2 and TYPE_NONE (-1),
 * which the exchange list adapter uses as its starting filter. Instances are filled from a network
 * response or built locally, as showPresent does with a single list item.
 */
package com.mireno.game.merchant.exchange.http.module;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个兑奖记录响应
 */
public class ExchangeDetailResponse extends BaseResponse {
    /**
     * Lies outside the method codes 0 to 2, so getMethodText maps it to the no-data label.
     */
    public static final int TYPE_NONE = -1;
    /**
     * 现场兑换
     */
    public static final int TYPE_SERVICE = 0;
    /**
     * 在线兑换
     */
    public static final int TYPE_ONLINE = 1;
    /**
     * 已翻单
     */
    public static final int TYPE_ROLL = 2;

    /**
     * 兑奖码
     */
    private String exchangeCode;
    /**
     * 用户itemId
     */
    private int userId;
    private String userName;
    /**
     * 兑奖时间
     */
    private long exchangeTime;
    /**
     * 兑奖方式
     */
    private int exchangeMethod;
    /**
     * Starts as an empty list, so getPresentList returns a list rather than null unless a caller
     * replaces it; callers get this same list, not a copy.
     */
    private List<ExchangePresentItem> presentList = new ArrayList<>();

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public List<ExchangePresentItem> getPresentList() {
        return presentList;
    }

    /**
     * Null items are dropped, so the list holds no null entries from this method.
     */
    public void addPresent(ExchangePresentItem item) {
        if (item != null) {
            presentList.add(item);
        }
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(final long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public int getExchangeMethod() {
        return exchangeMethod;
    }

    public void setExchangeMethod(final int exchangeMethod) {
        this.exchangeMethod = exchangeMethod;
    }
}
