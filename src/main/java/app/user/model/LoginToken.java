/*
 * Carries the userId and token that LoginTokenParser reads from the data object of a login,
 * register or password-reset reply, plus the code and message from BaseResponse.
 */
package app.user.model;

import app.model.BaseResponse;

/**
 * 注册成功，或登陆成功的返回数据
 */
public class LoginToken extends BaseResponse {
    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
