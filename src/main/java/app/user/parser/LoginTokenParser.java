package app.user.parser;

import app.user.model.LoginToken;
import parser.BaseParser;
import response.BaseResponse;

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
        loginToken.setMessage(getMessage());

        if (loginToken.getCode() != 0) {
            return;
        }

        // The same shared jsonObject switch as the other parsers: userId and token are read from
        // "data".
        jsonObject = getJsonObject("data");
        loginToken.setUserId(getInt(USER_ID));
        loginToken.setToken(getString(TOKEN));
    }

    public LoginToken getLoginToken() {
        return loginToken;
    }
}
