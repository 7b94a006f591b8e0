/*
 * Turns the scan-code lookup response into an ExchangeDetailResponse. After the status code and
 * message are recorded, a nonzero code ends parsing. Otherwise the inherited json cursor is
 * pointed at the data object for the user, time, exchange type and scan code, then at each
 * giftList element. ScanExchangeInfoRequest creates it per response, calls parse once and delivers
 * getResult.
 */
package app.exchange.parser;

import com.mireno.game.merchant.exchange.http.module.ExchangeDetailResponse;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.BaseResponse;
import app.json.BaseParser;

public class ScanExchangeInfoParser extends BaseParser {


    private static final String SCAN_CODE_KEY = "scanCode";
    private static final String USER_ID_KEY = "userId";
    private static final String NAME_KEY = "name";
    private static final String GIFT_NAME_KEY = "gifName";
    private static final String EXCHANGE_AMOUNT_KEY = "exchangeAmount";
    private static final String EXCHANGE_TIME_KEY = "exchangeTime";
    private static final String COST_KEY = "cost";
    private static final String PHOTO_URL_KEY = "photoUrl";
    private static final String GIFT_LIST_KEY = "giftList";
    private static final String EXCHANGE_TYPE_KEY = "exchangeType";

    /**
     * Single result instance, filled by parse and returned by both getResponse and getResult.
     */
    private ExchangeDetailResponse exchangeInfo;

    public ScanExchangeInfoParser(String result) {
        super(result);
        exchangeInfo = new ExchangeDetailResponse();
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    @Override
    public void parse() {
        exchangeInfo.setCode(getCode());
        exchangeInfo.setMessage(getMsg());

        if(exchangeInfo.getCode() != 0) return;

        json = getJSONObject("data");
        exchangeInfo.setUserId(getInt(USER_ID_KEY));
        exchangeInfo.setUserName(getString(NAME_KEY));
        exchangeInfo.setExchangeTime(getLong(EXCHANGE_TIME_KEY));
        // exchangeType fills the exchange method and scanCode the exchange code; user and time are
        // set on the response, not on each gift item.
        exchangeInfo.setExchangeMethod(getInt(EXCHANGE_TYPE_KEY));
        exchangeInfo.setExchangeCode(getString(SCAN_CODE_KEY));

        JSONArray presentList = getJSONArray(GIFT_LIST_KEY);
        parseGiftList(presentList);
    }

    private void parseGiftList(JSONArray presentList) {
        if(presentList == null) return;

        for(int i = 0; i < presentList.length(); i++) {
            ExchangePresentItem present = new ExchangePresentItem();
            try {
                json = presentList.getJSONObject(i);
                present.setPresentName(getString(GIFT_NAME_KEY));
                present.setExchangeNum(getInt(EXCHANGE_AMOUNT_KEY));
                present.setTicketNum(getInt(COST_KEY));
                present.setPhotoUrl(getString(PHOTO_URL_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            exchangeInfo.addPresent(present);
        }
    }

    public ExchangeDetailResponse getResult() {
        return exchangeInfo;
    }
}
