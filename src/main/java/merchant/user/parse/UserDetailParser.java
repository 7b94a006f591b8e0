/*
 * Turns a user-detail JSON reply into one UserListItem, reusing that list-row type's setters to
 * hold the detail fields. parse reads the top-level code and message; a nonzero code stops there,
 * leaving the other fields unset. For code 0 it moves into the data object and copies each key
 * through a setter whose name often differs from the key. Call parse before getUser or
 * getResponse, which both return the same item.
 */
package merchant.user.parse;

import com.mireno.game.merchant.userlist.bean.UserListItem;
import app.model.BaseResponse;
import app.json.BaseParser;

public class UserDetailParser extends BaseParser {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_REAL_NAME = "realName";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_PHONE = "phone";

    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_SEX = "sex";
    private static final String KEY_IS_VIP = "isVip";
    private static final String KEY_CHARGED_REC_SUM = "chargedRecSum";
    private static final String KEY_COINS = "coins";
    private static final String KEY_COUPONS="coupons";
    private static final String KEY_LAST_OPERATION_TIME="lastOperationTime";
    private static final String KEY_ENROLL_DATE="enrollDate";

    private UserListItem user = new UserListItem();

    public UserDetailParser(String resultStr) {
        super(resultStr);
    }

    @Override
    public void parse() {
        user.setCode(getCode());
        user.setMessage(getMsg());

        if (user.getCode() != 0) {
            return;
        }

        json = getJSONObject("data");

        // Key-to-setter mapping: userId goes to total, realName to title, phone to address,
        // birthday to remark, sex to status as a byte, isVip to type, chargedRecSum to amount,
        // coins to count, coupons to rank, lastOperationTime to startTime and enrollDate to
        // endTime.
        user.setTotal(getInt(KEY_USER_ID));
        user.setName(getString(KEY_NAME));
        user.setTitle(getString(KEY_REAL_NAME));
        user.setTitle(getString(KEY_REAL_NAME));
        user.setCode(getString(KEY_AVATAR));
        user.setAddress(getString(KEY_PHONE));
        user.setRemark(getString(KEY_BIRTHDAY));
        user.setStatus(getByte(KEY_SEX));
        user.setType(getInt(KEY_IS_VIP));
        user.setAmount(getDouble(KEY_CHARGED_REC_SUM));
        user.setCount(getInt(KEY_COINS));
        user.setRank(getInt(KEY_COUPONS));
        user.setStartTime(getLong(KEY_LAST_OPERATION_TIME));
        user.setEndTime(getLong(KEY_ENROLL_DATE));

    }

    public UserListItem getUser() {
        return user;
    }

    @Override
    public BaseResponse getResponse() {
        return getUser();
    }

}
