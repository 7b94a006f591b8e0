/*
 * Sends a POST without a body for a single alert. AlertReadParser turns the reply into a
 * BaseResponse that holds only a code and a message.
 */
package app.notification.http;

import app.model.BaseResponse;
import app.notification.parser.AlertReadParser;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class AlertReadRequest extends SessionHttpTask<BaseResponse> {

    private int alertId;

    public AlertReadRequest(ResponseCallback callback, int alertId) {
        super(callback);
        this.alertId = alertId;
    }

    @Override
    public String getUrl() {
        // The alert id fills the segment after /v1/user/; id 15 gives apiHost followed by
        // /v1/user/15/alertRead.
        return String.format("%s/v1/user/%s/alertRead", ServerConfig.apiHost, alertId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public void handleResponse(String jsonData) {
        AlertReadParser parser = new AlertReadParser(jsonData);
        parser.parse();
        deliverResult(parser.getResponse());
    }

    @Override
    public String getBody() {
        return null;
    }
}
