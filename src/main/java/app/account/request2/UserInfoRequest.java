/*
 * Fetches the current user's info with a GET to a path that embeds
 * AppState.getCurrentUser().getTotal(). The body is parsed with UserInfoParser into a UserInfo for
 * deliverResult, and the task extends SessionHttpTask rather than BaseHttpTask.
 */
package app.account.request2;

import app.user.model.UserInfo;
import app.user.parser.UserInfoParser;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * 用户信息
 */
public class UserInfoRequest extends SessionHttpTask<UserInfo> {

    public UserInfoRequest(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        // getUrl dereferences AppState.getCurrentUser() directly, so a current user must be
        // present whenever the URL is built.
        return String.format("%s/v1/user/%s/info", ServerConfig.apiHost, AppState.getCurrentUser().getTotal());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getBody() {
        // A GET sends no body, so null is returned.
        return null;
    }

    @Override
    public void handleResponse(String response) {
        UserInfoParser parser = new UserInfoParser(response);
        parser.parse();
        deliverResult(parser.getUserInfo());
    }
}
