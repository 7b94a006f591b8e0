/*
 * Holds a gift page response: the month total and the overall total as floats, plus the online
 * gifts. The gifts are kept in insertion order without repeats.
 */
package app.gift.model;

import com.mireno.game.merchant.gift.online.GiftOnlineBean;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

//礼品兑换下面礼品商品列表的model
public class OnlineGiftTotalsData extends BaseResponse {

    private float monthTotal;//当月互易
    private float total;//累计兑换

    private List<GiftOnlineBean> gifts = new ArrayList<GiftOnlineBean>();

    public float getMonthTotal() {
        return monthTotal;
    }

    public void setMonthTotal(float monthTotal) {
        this.monthTotal = monthTotal;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public List<GiftOnlineBean> getGifts() {
        return gifts;
    }

    public void addGift(GiftOnlineBean gift) {
        // Skips a bean that equals, by GiftOnlineBean's equals, one already stored. Each add scans
        // the whole list.
        if (!gifts.contains(gift)) {
            this.gifts.add(gift);
        }
    }

}
