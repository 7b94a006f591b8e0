/*
 * Loads the full details of the store whose id the caller passes, by GET on that store's storeInfo
 * path, and delivers the MerchantInfo built by StoreInfoParser.
 */
package merchant.request;

import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import merchant.model.MerchantInfo;
import merchant.response.StoreInfoParser;

public class StoreInfoTask extends SessionHttpTask<MerchantInfo> {
    private int storeId;

    public StoreInfoTask(ResponseCallback callback, int storeId) {
        super(callback);
        this.storeId = storeId;
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getUrl() {
        // An int through %s prints as plain decimal, so id 42 yields apiHost +
        // /v1/store/42/storeInfo.
        return String.format("%s/v1/store/%s/storeInfo", ServerConfig.apiHost, storeId);
    }

    @Override
    public void handleResponse(String data) {
        StoreInfoParser parser = new StoreInfoParser(data);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }
}
