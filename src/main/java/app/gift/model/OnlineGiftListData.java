/*
 * Collects online gift beans for a list response, in the order they are added.
 */
package app.gift.model;

import com.mireno.game.merchant.gift.online.GiftOnlineBean;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OnlineGiftListData extends BaseResponse {
    private List<GiftOnlineBean> gifts = new ArrayList<GiftOnlineBean>();

    public List<GiftOnlineBean> getGifts() {
        return gifts;
    }

    public void addGift(GiftOnlineBean gift) {
        // A bean already present by GiftOnlineBean's equals is not added a second time.
        if (!gifts.contains(gift)) {
            this.gifts.add(gift);
        }
    }
}
