/*
 * Session-based GET request for one user's details. handleResponse parses the reply with
 * UserDetailParser and delivers the resulting UserListItem on every code.
 */
package merchant.user.request;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.userlist.bean.UserListItem;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import merchant.user.parse.UserDetailParser;

public class UserDetailRequest extends SessionHttpTask<UserListItem> {

    private final int userId;

    public UserDetailRequest(ResponseCallback callback, int userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // The current user must exist when the URL is built. For example, level 7 and userId 42
        // give apiHost/v1/store/7/userDetail?userId=42.
        return String.format("%s/v1/store/%s/userDetail?userId=%s",
                ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), userId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        final UserDetailParser parser = new UserDetailParser(result);
        parser.parse();

        deliverResult(parser.getUser());
    }

    @Override
    public String getBody() {
        return null;
    }
}
