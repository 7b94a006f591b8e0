/*
 * Turns a gift page response into an OnlineGiftTotalsData. After the code and message are copied,
 * a code of 0 leads to reading the month total, the overall total and the onLineGiftList array
 * from "data". parseGifts then builds one GiftOnlineBean per entry, filling both the exchange
 * fields and the online fields. getResponse and getGiftData return the same instance that parse
 * fills.
 */
package app.gift.response;

import app.gift.model.OnlineGiftTotalsData;

import com.mireno.game.merchant.gift.online.GiftOnlineBean;

import app.model.BaseResponse;
import app.json.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//礼品兑换界面中礼品数据和当月互易这些数据的解析类
public class OnlineGiftPageParser extends BaseParser {

    private static final String ONLINE_GIFT_LIST_KEY = "onLineGiftList";

    private static final String GIFT_ID_KEY = "giftId";
    private static final String NAME_KEY = "name";
    private static final String PHOTO_URL_KEY = "photoUrl";
    private static final String EXCHANGE_LIMIT_KEY = "exchangeLimit";
    private static final String PRICE_KEY = "price";
    private static final String SCORE_REQ_KEY = "scoreReq";
    private static final String EXCHANGED_SUM_KEY = "exchangedSum";
    private static final String GIFT_EXPLAIN_KEY ="giftExplain";
    private static final String STATUS_KEY ="status";
    private static final String COUNT_KEY ="count";//礼品的数量
    private static final String GIFT_TOTAL_KEY ="giftTotal";//累计兑换
    private static final String GIFT_MONTH_TOTAL_KEY ="giftMonthTotal";//当月互易

    private OnlineGiftTotalsData giftData = new OnlineGiftTotalsData();

    @Override
    public BaseResponse getResponse() {
        return getGiftData();
    }

    public OnlineGiftPageParser(String data) {
        super(data);
    }

    @Override
    public void parse() {

        giftData.setCode(getCode());
        giftData.setMessage(getMsg());

        // A non-zero code stops here, so both totals stay 0 and the list stays empty.
        if (giftData.getCode() != 0) {
            return;
        }

        // The totals and the gift array are looked up only after json is switched to the "data"
        // object.
        json = getJSONObject("data");
        // Both totals are read with getInt and widened to float, so a value of 3 is stored as
        // 3.0f.
        giftData.setMonthTotal(getInt(GIFT_MONTH_TOTAL_KEY));
        giftData.setTotal(getInt(GIFT_TOTAL_KEY));

        JSONArray giftList = getJSONArray(ONLINE_GIFT_LIST_KEY);
        parseGifts(giftList);
    }



    private void parseGifts(JSONArray giftList) {
        if (giftList == null) {
            return;
        }

        for (int i = 0; i < giftList.length(); ++i) {
            try {
                // An entry that is not an object throws JSONException and is skipped with a
                // printed trace, and later entries still load.
                JSONObject jsonGift = giftList.getJSONObject(i);
                GiftOnlineBean gift = new GiftOnlineBean();
                gift.setGiftId(jsonGift.optInt(GIFT_ID_KEY, 0));
                gift.setName(getStringFrom(jsonGift, NAME_KEY));
                gift.setHeadImage(getStringFrom(jsonGift, PHOTO_URL_KEY));
                // scoreReq and exchangedSum are filled as in GiftListParser, and exchangeLimit,
                // price and giftExplain as in OnlineGiftListParser. Each absent number defaults to
                // 0.
                gift.setCoupon(jsonGift.optInt(SCORE_REQ_KEY, 0));
                gift.setExchange(jsonGift.optInt(EXCHANGED_SUM_KEY, 0));
                gift.setType(jsonGift.optInt(EXCHANGE_LIMIT_KEY, 0));
                gift.setPrice((float) jsonGift.optDouble(PRICE_KEY, 0));
                gift.setExplain(getStringFrom(jsonGift, GIFT_EXPLAIN_KEY));
                giftData.addGift(gift);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public OnlineGiftTotalsData getGiftData() {
        return giftData;
    }
}
