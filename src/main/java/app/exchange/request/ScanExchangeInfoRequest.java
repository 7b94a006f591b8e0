/*
 * Looks up the exchange behind a scanned code with a GET, parses the reply into an
 * ExchangeDetailResponse via ScanExchangeInfoParser and delivers it.
 */
package app.exchange.request;

import app.exchange.parser.ScanExchangeInfoParser;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.exchange.http.module.ExchangeDetailResponse;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class ScanExchangeInfoRequest extends SessionHttpTask<ExchangeDetailResponse> {

    private String scanCode;

    public ScanExchangeInfoRequest(ResponseCallback<ExchangeDetailResponse> callback, String scanCode) {
        super(callback);
        this.scanCode = scanCode;
    }

    @Override
    public String getUrl() {
        // The scan code and the current user's getLevel() value, sent as id, go into the query;
        // both are read when the URL is built.
        return String.format("%s/v1/exchange/scanExchangeInfo?scanCode=%s&id=%s"
                , ServerConfig.apiHost, scanCode, AppState.getCurrentUser().getLevel());
    }


    @Override
    public String getBody() {
        // GET requests here send no body.
        return null;
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        ScanExchangeInfoParser parser = new ScanExchangeInfoParser(result);
        parser.parse();
        deliverResult(parser.getResult());
    }
}
