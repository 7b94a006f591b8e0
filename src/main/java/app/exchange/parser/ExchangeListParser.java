/*
 * Turns the exchange-list response text into an ExchangeListResponse. parse records the status
 * code and message, and stops on any nonzero code. Otherwise it points the inherited json cursor
 * at the data object to read the count, then at each array element in turn. ExchangeListRequest
 * builds one parser per response, calls parse once and delivers getResult.
 */
package app.exchange.parser;

import com.mireno.game.merchant.exchange.http.module.ExchangeListResponse;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.BaseResponse;
import app.json.BaseParser;

public class ExchangeListParser extends BaseParser {

    private static final String EXCHANGE_LIST_KEY = "exchangeList";
    private static final String COUNT_KEY = "count";

    private static final String EXCHANGE_ID_KEY = "exchangeId";
    private static final String USER_ID_KEY = "userId";
    private static final String NAME_KEY = "name";
    private static final String GIFT_NAME_KEY = "gifName";
    private static final String EXCHANGE_AMOUNT_KEY = "exchangeAmount";
    private static final String EXCHANGE_TIME_KEY = "exchangeTime";
    private static final String EXCHANGE_TYPE_KEY = "exchangeType";
    private static final String COST_KEY = "cost";
    private static final String PHOTO_URL_KEY = "photoUrl";

    /**
     * Made empty in the constructor and filled in place by parse; getResponse and getResult return
     * this same object, so read it only after parse.
     */
    private ExchangeListResponse exchangeList;

    public ExchangeListParser(String result) {
        super(result);
        exchangeList = new ExchangeListResponse();
    }

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    @Override
    public void parse() {
        exchangeList.setCode(getCode());
        exchangeList.setMessage(getMsg());

        if(exchangeList.getCode() != 0) return;

        json = getJSONObject("data");
        exchangeList.setTotal(getInt(COUNT_KEY));

        JSONArray presentList = getJSONArray(EXCHANGE_LIST_KEY);
        parseExchangeList(presentList);
    }

    private void parseExchangeList(JSONArray presentList) {
        // With no array the total is still set, but no items are added.
        if(presentList == null) return;

        for(int i = 0; i < presentList.length(); i++) {
            ExchangePresentItem present = new ExchangePresentItem();
            try {
                json = presentList.getJSONObject(i);
                present.setExchangeId(getInt(EXCHANGE_ID_KEY));
                present.setUserId(getInt(USER_ID_KEY));
                present.setUserName(getString(NAME_KEY));
                present.setPresentName(getString(GIFT_NAME_KEY));
                present.setExchangeNum(getInt(EXCHANGE_AMOUNT_KEY));
                // cost becomes the ticket count and exchangeType the exchange method; an element
                // with exchangeAmount 2 and cost 30 yields exchangeNum 2 and ticketNum 30.
                present.setTicketNum(getInt(COST_KEY));
                present.setExchangeTime(getLong(EXCHANGE_TIME_KEY));
                present.setPhotoUrl(getString(PHOTO_URL_KEY));
                present.setExchangeMethod(getInt(EXCHANGE_TYPE_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            exchangeList.addPresent(present);
        }
    }

    public ExchangeListResponse getResult() {
        return exchangeList;
    }
}
