package com.mireno.game.merchant.gift.online;

import com.mireno.game.merchant.gift.GiftBean;

/**
 * 线上礼品: a gift of the online catalogue. It is a GiftBean, so the gift list click listeners
 * (which test the row tag for GiftBean) handle it too, and equality stays by gift id.
 */
public class GiftOnlineBean extends GiftBean {

    /**
     * Equality by id still holds among online gifts. A plain GiftBean with the same id is never
     * equal to an online gift, because of the class check in equals.
     */
    private static final long serialVersionUID = 1L;

    // 价格 (price)
    private float price;
    // 兑换限制 (exchangeLimit)
    private int type;
    // 礼品说明
    private String explain;
    // 是否可以添加: status 为 -1 时可添加
    private boolean canAdd;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * canAdd changes only through its setter; setting status does not update it.
     */
    public boolean isCanAdd() {
        return canAdd;
    }

    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
    }
}
