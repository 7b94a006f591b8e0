/*
 * Fetches the current store's wallet with a GET and no body. The store segment of the path is the
 * current user's getLevel() value, read each time getUrl runs. handleResponse parses the reply
 * text with StoreWalletParser and passes the resulting wallet to deliverResult.
 */
package app.account.request;

import app.store.model.StoreWallet;
import app.store.parser.StoreWalletParser;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * 获取账户钱包信息
 *
 */
public class AccountInfoRequest extends SessionHttpTask<StoreWallet> {

    public AccountInfoRequest(ResponseCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        int storeId = AppState.getCurrentUser().getLevel();
        // If getLevel() returns 7, the URL is ServerConfig.apiHost followed by
        // /v1/store/7/account/info.
        return String.format("%s/v1/store/%s/account/info", ServerConfig.apiHost, storeId);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String data) {
        StoreWalletParser parser = new StoreWalletParser(data);
        parser.parse();
        deliverResult(parser.getWallet());
    }

    @Override
    public String getBody() {
        return null;
    }


}
