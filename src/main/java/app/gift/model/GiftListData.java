/*
 * Holds the result of a gift list response: the BaseResponse fields, a gift count, and the gifts.
 * The gifts are kept in arrival order with repeats skipped.
 */
package app.gift.model;

import com.mireno.game.merchant.gift.GiftBean;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @des  礼品兑换列表响应
 * @模块 礼品兑换模块
 */
public class GiftListData extends BaseResponse {

    private int count;//礼品的数量
    private List<GiftBean> gifts = new ArrayList<GiftBean>();

    /**
     * 得到礼品对象的集合，里面有礼品对象数据，
     * 如果想查看具体的内容，
     * 请多访问GiftBean这个类
     * @return GiftBean的集合
     */
    public List<GiftBean> getGifts() {
        return gifts;
    }

    public void addGift(GiftBean gift) {
        // Duplicates are judged by List.contains, which means by GiftBean's equals, and each check
        // scans the whole list.
        if (!gifts.contains(gift)) {
            this.gifts.add(gift);
        }
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
