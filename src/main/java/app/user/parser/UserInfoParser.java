/*
 * Parses a user info reply into the UserInfo created with the parser. parse sets code and message
 * from the top level and, only when the code is 0, reads eight profile fields from the data
 * object. getUserInfo and getResponse return that same instance, so UserInfoRequest passes it on
 * whether or not the data part was read.
 */
package app.user.parser;

import app.user.model.UserInfo;
import app.json.BaseParser;
import app.model.BaseResponse;

public class UserInfoParser extends BaseParser {

    private static final String USER_ID = "userId";
    private static final String NAME = "name";
    private static final String AVATAR = "avatar";
    private static final String PHONE = "phone";
    private static final String USER_TYPE_CODE = "userTypeCode";
    private static final String STORE_ID = "storeId";
    private static final String STORE_NAME = "storeName";
    private static final String TYPE = "type";

    private UserInfo userInfo = new UserInfo();

    @Override
    public BaseResponse getResponse() {
        return getUserInfo();
    }

    public UserInfoParser(String jsonStr) {
        super(jsonStr);
    }

    @Override
    public void parse() {
        userInfo.setCode(getCode());
        userInfo.setMessage(getMsg());

        // Any non-zero code ends parsing here, so a caller must check getCode before relying on
        // the profile fields.
        if (userInfo.getCode() != 0) {
            return;
        }

        // Reads the remaining keys from inside "data" by switching the shared json to it.
        json = getJSONObject("data");
        userInfo.setUserId(getInt(USER_ID));
        userInfo.setName(getString(NAME));
        userInfo.setAvatar(getString(AVATAR));
        userInfo.setPhone(getString(PHONE));
        userInfo.setUserTypeCode(getInt(USER_TYPE_CODE));
        userInfo.setStoreId(getInt(STORE_ID));
        userInfo.setStoreName(getString(STORE_NAME));
        userInfo.setType(getInt(TYPE));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
