/*
 * Parses a sales person list response into a SalesPersonList. After copying the status code and
 * message, a zero code leads to count and the array being read from the data object, and each
 * element becomes a SalesPersonItem with id, name and phone. The array is read under the
 * cashierList key, the same key the partner request uses. The json field is reassigned as parsing
 * goes, so the order of reads matters.
 */
package app.salesdata.request;

import app.salesdata.model.SalesPersonList;

import com.mireno.game.merchant.salesperson.bean.SalesPersonItem;

import app.json.BaseParser;
import app.model.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesPersonListRequest extends BaseParser {
    private static final String COUNT_KEY = "count";
    private static final String CASHIER_LIST_KEY = "cashierList";
    private static final String USER_ID_KEY = "userId";
    private static final String USER_NAME_KEY = "userName";
    private static final String PHONE_KEY = "phone";
    private SalesPersonList result = new SalesPersonList();

    @Override
    public BaseResponse getResponse() {
        return getResult();
    }

    public SalesPersonListRequest(String url) {
        super(url);
    }

    @Override
    public void parse() {
        result.setCode(getCode());
        result.setMessage(getMsg());
        // Any nonzero code returns early, leaving count 0 and no persons.
        if(result.getCode() != 0) {
            // 返回码错误
            return;
        }
        // The count and list keys are read relative to the data object, so json is switched
        // first.
        json = getJSONObject("data");
        result.setCount(getInt(COUNT_KEY));
        JSONArray cashierList = getJSONArray(CASHIER_LIST_KEY);
        parsePersons(cashierList);
    }

    private void parsePersons(JSONArray cashierList) {
        // With no array, count is kept but the list stays empty.
        if(cashierList == null) {
            return;
        }
        for(int index = 0;index < cashierList.length();++index) {
            SalesPersonItem item = new SalesPersonItem();
            JSONObject temp;
            try {
                temp = cashierList.getJSONObject(index);
                // Each getter reads from json, so it is pointed at the current element
                // before reading any field.
                json = temp;
                item.setUserId(getInt(USER_ID_KEY));
                item.setUserName(getString(USER_NAME_KEY));
                item.setPhone(getString(PHONE_KEY));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Added after the catch, so an element that failed to read still appears as an item
            // with default fields.
            result.addPerson(item);
        }
    }

    public SalesPersonList getResult() {
        return result;
    }
}
