/*
 * Requests one page of the stores under the current user, with an optional name filter, and
 * delivers the StoreListData built by StoreListParser. The user part of the path is the current
 * user's getTotal() value, read each time getUrl runs rather than at construction.
 */
package merchant.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import merchant.model.StoreListData;
import merchant.response.StoreListParser;

public class StoreListTask extends SessionHttpTask<StoreListData> {
    private int pageNumber;
    private int pageSize;
    private String storeName;

    /**
     * 查看商家列表，指定名字为可选项
     */
    public StoreListTask(ResponseCallback callback, String storeName, int pageNumber, int pageSize) {
        super(callback);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.storeName = storeName;
    }

    @Override
    public String getUrl() {
        // Example: getTotal() of 7, page 1, size 20 and name "A&B" give apiHost +
        // /v1/user/7/storeList?pageNumber=1&pageSize=20&name=A%26B.
        return String.format("%s/v1/user/%s/storeList?%s", ServerConfig.apiHost, AppState.getCurrentUser().getTotal(),
                buildQuery());
    }

    /**
     * The name is URL-encoded, so a "&" in it does not split the query. A null or empty name
     * omits the filter.
     */
    private String buildQuery() {
        StringBuilder sb = new StringBuilder();
        // Page number and size go in unchanged; nothing here checks their range.
        sb.append(String.format("pageNumber=%s&pageSize=%s", pageNumber, pageSize));
        if (!TextUtils.isEmpty(storeName)) {
            sb.append("&name=" + Uri.encode(storeName));
        }
        return sb.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String data) {
        StoreListParser parser = new StoreListParser(data);
        parser.parse();
        deliverResult(parser.getResult());
    }

    @Override
    public String getBody() {
        return null;
    }

}
