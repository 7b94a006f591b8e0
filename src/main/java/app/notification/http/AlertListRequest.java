/*
 * Fetches one page of the current user's alerts with a GET request and no body. AlertListParser
 * turns the JSON reply into an AlertListResult, which goes to the callback given at construction.
 * The page number and size are fixed per request and appear only in the query string.
 */
package app.notification.http;

import app.notification.parser.AlertListParser;
import app.notification.response.AlertListResult;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class AlertListRequest extends SessionHttpTask<AlertListResult> {

    private int pageNumber;
    private int pageSize;

    public AlertListRequest(ResponseCallback callback, int pageNumber, int pageSize) {
        super(callback);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // Example: with getTotal() returning 7, page 2 and size 20, the path after apiHost is
        // /v1/user/7/alertList?pageNumber=2&pageSize=20. The user is looked up when the URL is
        // built, not at construction.
        return String.format("%s/v1/user/%s/alertList%s", ServerConfig.apiHost,
                AppState.getCurrentUser().getTotal(), buildQuery());
    }

    private String buildQuery() {
        return "?pageNumber=" + pageNumber + "&pageSize=" + pageSize ;
    }

    @Override
    public void handleResponse(String jsonData) {
        AlertListParser parser = new AlertListParser(jsonData);
        parser.parse();
        // The result is delivered whatever its code; a non-zero code leaves the item list empty
        // because the parser stops early.
        deliverResult(parser.getResult());
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

}
