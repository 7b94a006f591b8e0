/*
 * Asks the server, with a POST and no body, to mark all of the current user's alerts as read,
 * addressed by the user's getTotal() value. There is no handleResponse override here, so reply
 * handling is inherited from SessionHttpTask.
 */
package app.notification.http;

import app.model.BaseResponse;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class AlertReadAllRequest extends SessionHttpTask<BaseResponse> {

    public AlertReadAllRequest(ResponseCallback callback){
        super(callback);
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/user/%s/alert/readAll", ServerConfig.apiHost, AppState.getCurrentUser().getTotal());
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
