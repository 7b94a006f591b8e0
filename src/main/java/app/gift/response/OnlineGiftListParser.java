/*
 * Turns an online gift list response into an OnlineGiftListData. parse copies the code and
 * message, and when the code is 0 it reads "data" as an array. It then builds one GiftOnlineBean
 * per object in that array. getResponse and getGiftData both return the same instance, which parse
 * fills in place.
 */
package app.gift.response;

import app.gift.model.OnlineGiftListData;

import com.mireno.game.merchant.gift.online.GiftOnlineBean;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineGiftListParser extends BaseParser {

    private static final String GIFT_ID_KEY = "giftId";
    private static final String NAME_KEY = "name";
    private static final String PHOTO_URL_KEY = "photoUrl";
    private static final String EXCHANGE_LIMIT_KEY = "exchangeLimit";
    private static final String PRICE_KEY = "price";
    private static final String GIFT_EXPLAIN_KEY ="giftExplain";
    private static final String STATUS_KEY ="status";

    private OnlineGiftListData giftData = new OnlineGiftListData();

    @Override
    public BaseResponse getResponse() {
        return getGiftData();
    }


    public OnlineGiftListParser(String data) {
        super(data);
    }

    @Override
    public void parse() {

        giftData.setCode(getCode());
        giftData.setMessage(getMsg());

        if (giftData.getCode() != 0) {
            return;
        }

        // Here "data" is the array itself, unlike GiftListParser, where "data" is an object that
        // holds the list.
        JSONArray giftList = getJSONArray("data");
        parseGifts(giftList);
    }



    private void parseGifts(JSONArray giftList) {
        if (giftList == null) {
            return;
        }

        for (int i = 0; i < giftList.length(); ++i) {
            try {
                // A non-object entry throws JSONException and is skipped, and the rest of the
                // array still loads.
                JSONObject jsonGift = giftList.getJSONObject(i);
                GiftOnlineBean gift = new GiftOnlineBean();
                gift.setGiftId(jsonGift.optInt(GIFT_ID_KEY, 0));
                gift.setName(getStringFrom(jsonGift, NAME_KEY));
                gift.setHeadImage(getStringFrom(jsonGift, PHOTO_URL_KEY));
                // exchangeLimit is stored as the bean's type and defaults to 0 when absent.
                gift.setType(jsonGift.optInt(EXCHANGE_LIMIT_KEY, 0));
                // price is read as a double, defaulting to 0, and narrowed to float, so 12.5
                // becomes 12.5f.
                gift.setPrice((float) jsonGift.optDouble(PRICE_KEY, 0));
                gift.setExplain(getStringFrom(jsonGift, GIFT_EXPLAIN_KEY));
                // canAdd is true only when status is -1. A missing status reads as 0, and 0 or 1
                // gives false.
                gift.setCanAdd(jsonGift.optInt(STATUS_KEY)==-1);
                giftData.addGift(gift);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public OnlineGiftListData getGiftData() {
        return giftData;
    }
}
