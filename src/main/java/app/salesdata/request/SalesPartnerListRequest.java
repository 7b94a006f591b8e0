/*
 * Parses a partner list response into a SalesPartnerList. parse first copies the status code and
 * message and stops on a nonzero code. Otherwise it reads count and the cashierList array from the
 * data object and passes the array to parsePartners. The json field is reassigned as parsing goes,
 * so the getters depend on this order of steps. getResponse returns the same result object that
 * parse fills.
 */
package app.salesdata.request;

import app.salesdata.model.SalesPartnerList;

import com.mireno.game.merchant.salesperson.bean.SalesPartnerItem;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesPartnerListRequest extends BaseParser {
    private static final String COUNT_KEY = "count";
    private static final String CASHIER_LIST_KEY = "cashierList";
    private static final String USER_ID_KEY = "userId";
    private static final String USER_NAME_KEY = "userName";
    private static final String PHONE_KEY = "phone";
    private static final String NOTE_KEY = "note";
    private SalesPartnerList result = new SalesPartnerList();

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public SalesPartnerListRequest(String url) {
        super(url);
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // On a nonzero code the result keeps count 0 and an empty list, so callers check the code
        // before using them.
        if(result.getCode() != 0) {
            // 返回码错误
            return;
        }
        // The count and list keys are read from the data object, so json must point there
        // first.
        json = getJSONObject("data");
        result.setCount(getInt(COUNT_KEY));
        JSONArray cashierList = getJSONArray(CASHIER_LIST_KEY);
        parsePartners(cashierList);
    }

    private void parsePartners(JSONArray cashierList) {
        // A missing array leaves the list empty, while count still holds the server value.
        if(cashierList == null) {
            return;
        }
        for(int index = 0;index < cashierList.length();++index) {
            SalesPartnerItem item = new SalesPartnerItem();
            JSONObject temp;
            try {
                temp = cashierList.getJSONObject(index);
                // The getters read from json, so it is moved to each array element in turn
                // and ends on the last one.
                json = temp;
                item.setUserId(getInt(USER_ID_KEY));
                item.setUserName(getString(USER_NAME_KEY));
                item.setPhone(getString(PHONE_KEY));
                // The note key fills the item's remark.
                item.setRemark(getString(NOTE_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The item is added even when reading its element threw JSONException: with three
            // elements where the second fails, the list holds three items and the second keeps its
            // default fields.
            result.addPartner(item);
        }
    }

    public SalesPartnerList getResult() {
        return result;
    }
}
