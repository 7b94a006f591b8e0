/*
 * Holds one page of exchange records plus a total count; the list starts empty and addPresent
 * skips null items.
 */
package com.mireno.game.merchant.exchange.http.module;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物兑换列表响应
 */
public class ExchangeListResponse extends BaseResponse {

    private List<ExchangePresentItem> presentList = new ArrayList<>();

    /**
     * Read by the exchange list adapter into its pageTotal after each page request.
     */
    private int total;
    public List<ExchangePresentItem> getPresentList() {
        return presentList;
    }

    public void addPresent(ExchangePresentItem item) {
        if (item != null) {
            presentList.add(item);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
