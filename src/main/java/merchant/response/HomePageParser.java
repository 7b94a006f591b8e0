/*
 * Turns a home-page JSON reply into HomePageStats; parse must run before getResult holds any
 * figures. It copies the status code and message, stops on any nonzero code with the figures left
 * at their defaults, and otherwise points the working json at the data object and reads each
 * figure from it.
 */
package merchant.response;

import app.model.BaseResponse;
import app.json.BaseParser;
import merchant.model.HomePageStats;

public class HomePageParser extends BaseParser {

    private static final String KEY_TODAY_COINS = "todayCoins";
    private static final String KEY_NEW_USER = "newUser";
    private static final String KEY_TODAY_USER = "todayUser";
    private static final String KEY_TODAY_COUPONS = "todayCoupons";
    private static final String KEY_TODAY_TURNOVER = "todayTurnover";
    private static final String KEY_STORE_NAME = "storeName";
    private static final String KEY_TYPE = "type";

    private HomePageStats result;

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    /**
     * The result is made here and never replaced, so getResult does not return null even before
     * parse.
     */
    public HomePageParser(String json) {
        super(json);
        result = new HomePageStats();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        if (result.getCode() != 0) {
            return;
        }
        // Replaces the inherited json field, so the getters below read inside data; code and
        // message must be read before this.
        json = getJSONObject("data");
        result.setTodayCoins(getInt(KEY_TODAY_COINS));
        result.setNewUser(getInt(KEY_NEW_USER));
        result.setTodayUser(getInt(KEY_TODAY_USER));
        result.setTodayCoupons(getInt(KEY_TODAY_COUPONS));
        result.setTodayTurnover((float) getDouble(KEY_TODAY_TURNOVER));
        result.setStoreName(getString(KEY_STORE_NAME));
        result.setType(getInt(KEY_TYPE));
    }

    public HomePageStats getResult() {
        return result;

    }

}
