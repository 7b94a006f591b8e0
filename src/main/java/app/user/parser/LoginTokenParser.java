/*
 * Parses the JSON of login, register and reset-password replies into one LoginToken: code and
 * message on every parse, userId and token only when the code is 0. The LoginToken is created with
 * the parser, so getLoginToken never returns null; before parse or on a non-zero code its id is 0
 * and its token null.
 */
package app.user.parser;

import app.user.model.LoginToken;
import app.json.BaseParser;
import app.model.BaseResponse;

public class LoginTokenParser extends BaseParser {

    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";

    private LoginToken loginToken = new LoginToken();

    @Override
    public BaseResponse getResponse() {
        return getLoginToken();
    }

    public LoginTokenParser(String jsonStr) {
        super(jsonStr);
    }

    @Override
    public void parse() {
        loginToken.setCode(getCode());
        loginToken.setMessage(getMsg());

        if (loginToken.getCode() != 0) {
            return;
        }

        // The same shared json switch as the other parsers: userId and token are read from
        // "data".
        json = getJSONObject("data");
        loginToken.setUserId(getInt(USER_ID));
        loginToken.setToken(getString(TOKEN));
    }

    public LoginToken getLoginToken() {
        return loginToken;
    }
}
