/*
 * Fetches the current user's unread-alert count with a POST and no body. Constructing the request
 * stamps the current user with the current time. On a zero result code, the count is copied onto
 * the user through setCode and a NotificationItemType event is posted on the EventBus. The parsed
 * AlertCountResult then goes to the callback whatever its code.
 */
package app.notification.http;

import app.notification.parser.AlertCountParser;
import app.notification.response.AlertCountResult;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.notification.NotificationItemType;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import bus.EventBus;

public class ProfileRequest extends SessionHttpTask<AlertCountResult> {

    public ProfileRequest(ResponseCallback callback) {
        super(callback);
        // Runs at construction, so the stamp records when the request object was created, not when
        // it was sent or answered.
        AppState.getCurrentUser().setTimestamp(System.currentTimeMillis());
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/user/%s/getAlertNoReadCount", ServerConfig.apiHost,
                AppState.getCurrentUser().getTotal());
    }

    @Override
    public void handleResponse(String jsonData) {
        AlertCountParser parser = new AlertCountParser(jsonData);
        parser.parse();
        if(parser.getResult().getCode() == 0) {
            // The count is stored before the event is posted, so handlers reacting to the event
            // can already read the new value from the user.
            AppState.getCurrentUser().setCode(parser.getResult().getUnreadCount());
            EventBus.getInstance().post(new NotificationItemType());
        }
        deliverResult(parser.getResult());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public String getBody() {
        return null;
    }
}
