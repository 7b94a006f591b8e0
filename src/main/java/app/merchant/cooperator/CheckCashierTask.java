/*
 * Checks a cashier phone number with the server. It sends a POST with the phone in the URL path
 * and no body. The reply is parsed into a BoolResult for the callback.
 */
package app.merchant.cooperator;

import app.system.model.BoolResult;
import app.system.parser.BoolResultParser;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * 检查助手
 */

public class CheckCashierTask extends SessionHttpTask<BoolResult> {

    private String cashierPhone;


    public CheckCashierTask(ResponseCallback callback,String cashierPhone) {
        super(callback);
        this.cashierPhone = cashierPhone;
    }

    @Override
    public String getUrl() {
        // The phone goes into the path unencoded, unlike the URL-encoded search term of the list
        // tasks.
        return String.format("%s/v1/assistant/%s/checkCashier",ServerConfig.apiHost, cashierPhone);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.POST;
    }

    @Override
    public void handleResponse(String response) {
        BoolResultParser parser = new BoolResultParser(response);
        parser.parse();
        deliverResult(parser.getResult());
    }


    /**
     * The POST carries no body, since the only input is in the path.
     */
    @Override
    public String getBody() {
        return null;
    }
}
