/*
 * Turns a gift list response into a GiftListData. parse first copies the code and message. Only a
 * code of 0 goes on to read the count and the giftList array from "data", and parseGifts then
 * builds one GiftBean per entry. getResponse and getGiftData return the same instance, which parse
 * fills in place, so read it after parse.
 */
package app.gift.response;

import app.gift.model.GiftListData;

import com.mireno.game.merchant.gift.GiftBean;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des  礼品兑换列表解析类
 * @模块 礼品兑换列表模块
 */
public class GiftListParser extends BaseParser {

    private static final String GIFT_LIST_KEY = "giftList";

    private static final String GIFT_ID_KEY = "giftId";
    private static final String NAME_KEY = "name";
    private static final String PHOTO_URL_KEY = "photoUrl";
    private static final String SCORE_REQ_KEY = "scoreReq";
    private static final String EXCHANGED_SUM_KEY = "exchangedSum";
    private static final String COUNT_KEY ="count";//礼品的数量

    private GiftListData giftData = new GiftListData();

    @Override
    public BaseResponse getResponse() {
        return getGiftData();
    }

    public GiftListParser(String data) {
        super(data);
    }

    @Override
    public void parse() {

        giftData.setCode(getCode());
        giftData.setMessage(getMsg());

        // Any non-zero code returns here, leaving the count at 0 and the gift list empty.
        if (giftData.getCode() != 0) {
            return;
        }

        // The inherited json field is switched to the "data" object, and the count and giftList
        // lookups come after this switch.
        json = getJSONObject("data");
        giftData.setCount(getInt(COUNT_KEY));

        JSONArray giftList = getJSONArray(GIFT_LIST_KEY);
        parseGifts(giftList);
    }



    private void parseGifts(JSONArray giftList) {
        // A missing giftList leaves the list empty without an error.
        if (giftList == null) {
            return;
        }

        for (int i = 0; i < giftList.length(); ++i) {
            try {
                // An entry that is not an object throws JSONException and is skipped with a
                // printed trace, and later entries still load. A missing giftId, scoreReq or
                // exchangedSum defaults to 0.
                JSONObject jsonGift = giftList.getJSONObject(i);
                GiftBean gift = new GiftBean();
                gift.setGiftId(jsonGift.optInt(GIFT_ID_KEY, 0));
                gift.setName(getStringFrom(jsonGift, NAME_KEY));
                gift.setHeadImage(getStringFrom(jsonGift, PHOTO_URL_KEY));
                gift.setCoupon(jsonGift.optInt(SCORE_REQ_KEY, 0));
                gift.setExchange(jsonGift.optInt(EXCHANGED_SUM_KEY, 0));
                giftData.addGift(gift);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public GiftListData getGiftData() {
        return giftData;
    }
}
