/*
 * Fetches the online gift list for one id with a GET, putting the id in the URL path, and parses
 * the reply with OnlineGiftListParser into OnlineGiftListData.
 */
package app.gift.request;

import app.gift.model.OnlineGiftListData;
import app.gift.response.OnlineGiftListParser;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class QueryOnLineGiftListRequest extends SessionHttpTask<OnlineGiftListData> {

    private int id;

    public QueryOnLineGiftListRequest(ResponseCallback<OnlineGiftListData> callback, int onlineGiftId) {
        super(callback);
        this.id = onlineGiftId;
    }

    @Override
    public String getUrl() {
        // The id sits in the path, not the query: id 42 gives the apiHost followed by
        // /v1/gift/42/qryOnLineGiftList.
        return String.format("%s/v1/gift/%s/qryOnLineGiftList"
                , ServerConfig.apiHost, id);
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        OnlineGiftListParser parser = new OnlineGiftListParser(result);
        parser.parse();
        deliverResult(parser.getGiftData());
    }
}
