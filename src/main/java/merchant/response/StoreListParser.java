/*
 * Turns a store-list reply into StoreListData: after the shared code check it reads count from
 * data, then builds a ShopInfo with id, name, logo, status, balance and turnover from each element
 * of storeList.
 */
package merchant.response;

import org.json.JSONArray;
import org.json.JSONException;

import com.mireno.game.merchant.main.ShopInfo;

import app.model.BaseResponse;
import app.json.BaseParser;
import merchant.model.StoreListData;

public class StoreListParser extends BaseParser {
    private static final String KEY_STORE_LIST = "storeList";
    private static final String KEY_STORE_ID = "storeId";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_STATUS = "status";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_TURNOVER = "turnover";
    private static final String KEY_COUNT = "count";

    private StoreListData result;

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public StoreListParser(String json) {
        super(json);
        result = new StoreListData();
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        if (result.getCode() != 0) {
            return;
        }
        json = getJSONObject("data");
        // Kept as the server reports it, not derived from the list, which can end up shorter.
        result.setCount(getInt(KEY_COUNT));
        parseStores(getJSONArray(KEY_STORE_LIST));
    }

    /**
     * A null array leaves the list empty. Each element in turn becomes the working json, so after
     * the loop json is the last store, not data.
     */
    private void parseStores(JSONArray stores) {
        if (stores == null) {
            return;
        }
        for (int i = 0; i < stores.length(); i++) {
            try {
                json = stores.getJSONObject(i);
                ShopInfo option = new ShopInfo();
                // Id and status fall back to 0 through getIntOrDefault; the remaining fields use
                // the plain getters.
                option.setShopId(getIntOrDefault(KEY_STORE_ID, 0));
                option.setName(getString(KEY_NAME));
                option.setLogo(getString(KEY_AVATAR));
                option.setStatus(getIntOrDefault(KEY_STATUS, 0));
                option.setBalance((float) getDouble(KEY_BALANCE));
                option.setTurnover((float) getDouble(KEY_TURNOVER));
                result.addStore(option);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public StoreListData getResult() {
        return result;

    }

}
