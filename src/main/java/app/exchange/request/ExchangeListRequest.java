/*
 * Fetches one page of exchange records with a GET whose query string buildQuery assembles on each
 * getUrl call; handleResponse parses the reply with ExchangeListParser and delivers the resulting
 * ExchangeListResponse.
 */
package app.exchange.request;

import app.exchange.parser.ExchangeListParser;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.exchange.http.module.ExchangeListResponse;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class ExchangeListRequest extends SessionHttpTask<ExchangeListResponse> {

    private long startTime;
    private long endTime;
    private int merchantId;
    private int pageNumber;
    /**
     * A value of -1 leaves the exchange type out of the query.
     */
    private int exchangeType;

    public ExchangeListRequest(ResponseCallback<ExchangeListResponse> callback, int merchantId, long startTime, long endTime, int exchangeType, int pageNumber) {
        super(callback);
        this.merchantId = merchantId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageNumber = pageNumber;
        this.exchangeType = exchangeType;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/exchange/exchangeList%s"
                , ServerConfig.apiHost, buildQuery());
    }

    @Override
    public String getBody() {
        return null;
    }

    private String buildQuery() {
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        builder.append("id=");
        builder.append(merchantId);
        builder.append("&userId=");
        // The current user's getTotal() value is sent as userId, read when the URL is built rather
        // than when the request is created.
        builder.append(AppState.getCurrentUser().getTotal());

        // A startTime of 0 means no time filter and drops startTime from the query.
        if(startTime != 0) {
            builder.append("&startTime=");
            builder.append(startTime);
        }
        if(startTime != 0) {
            builder.append("&endTime=");
            builder.append(endTime);
        }
        if(exchangeType != -1) {
            builder.append("&exchangeType=");
            builder.append(exchangeType);
        }
        // pageNumber is always appended; with merchantId 7, startTime 0, exchangeType -1 and page
        // 2 the query is ?id=7&userId= followed by that value, then &pageNumber=2.
        builder.append("&pageNumber=");
        builder.append(pageNumber);
        return builder.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        ExchangeListParser parser = new ExchangeListParser(result);
        parser.parse();
        deliverResult(parser.getResult());
    }
}
