/*
 * Turns a paged user-list JSON reply into a UserListResult. parse reads the top-level code and
 * message and stops on a nonzero code. Otherwise it moves into data, reads storeUserTotalNum as
 * the total, and hands storeUserList to parseUserArray, which builds one UserListItem per element.
 * Call parse before getUserList or getResponse.
 */
package merchant.user.parse;

import com.mireno.game.merchant.userlist.bean.UserListItem;
import app.model.BaseResponse;
import app.json.BaseParser;
import merchant.user.model.UserListResult;
import org.json.JSONArray;
import org.json.JSONException;

public class UserListParser extends BaseParser {
    private static final String KEY_STORE_USER_LIST = "storeUserList";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_CHARGED_REC_SUM="chargedRecSum";
    private static final String KEY_STORE_USER_TOTAL_NUM = "storeUserTotalNum";
    private static final String KEY_COINS = "coins";
    private static final String KEY_COUPONS="coupons";
    private static final String KEY_LAST_OPERATION_TIME="lastOperationTime";

    public UserListParser(String resultStr) {
        super(resultStr);
    }

    private UserListResult userList = new UserListResult();

    @Override
    public void parse() {
        userList.setCode(getCode());
        userList.setMessage(getMsg());

        if (userList.getCode() != 0) {
            return;
        }

        json = getJSONObject("data");
        userList.setTotal(getInt(KEY_STORE_USER_TOTAL_NUM));

        parseUserArray(getJSONArray(KEY_STORE_USER_LIST));
    }


    private void parseUserArray(JSONArray array) {
        // A null array leaves the list empty while the total stays as read.
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            UserListItem user = new UserListItem();
            try {
                // Reassigns the shared json field to each element so the getters below read that
                // element's keys; userId is stored through setTotal and lastOperationTime through
                // setEndTime.
                json = array.getJSONObject(i);
                user.setTotal(getInt(KEY_USER_ID));
                user.setName(getString(KEY_NAME));
                user.setAmount(getDouble(KEY_CHARGED_REC_SUM));
                user.setCount(getInt(KEY_COINS));
                user.setRank(getInt(KEY_COUPONS));
                user.setEndTime(getLong(KEY_LAST_OPERATION_TIME));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The item is added even when a JSONException cut its reading short, so a bad element
            // yields an empty or partly filled item.
            userList.addUser(user);
        }
    }


    public UserListResult getUserList() {
        return userList;
    }

    @Override
    public BaseResponse getResponse() {
        return getUserList();
    }

}
