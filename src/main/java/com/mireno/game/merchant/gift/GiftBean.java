package com.mireno.game.merchant.gift;

import java.io.Serializable;

/**
 * 礼品对象, 通过 Intent 传给编辑界面.
 * coupon 为兑换所需的券数 (scoreReq), exchange 为已兑换数量 (exchangedSum),
 * status 为上架状态 (enableFlag: 1 上架, 0 下架).
 */
public class GiftBean implements Serializable {

    /**
     * Instances travel in Intent extras, so any added field must be Serializable too.
     */
    private static final long serialVersionUID = 1L;

    // 礼品ID, 0 表示新建的礼品
    private int giftId;
    private String name;
    // 礼品图片
    private String headImage;
    private int coupon;
    private int exchange;
    private int status;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getExchange() {
        return exchange;
    }

    public void setExchange(int exchange) {
        this.exchange = exchange;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Two gifts are the same gift when their ids match; the gift list uses this to drop
     * duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class check means a GiftBean never equals a GiftOnlineBean, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return giftId == ((GiftBean) o).giftId;
    }

    @Override
    public int hashCode() {
        // The id itself serves as the hash, which stays consistent with equals.
        return giftId;
    }
}
