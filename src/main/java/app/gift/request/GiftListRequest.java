/*
 * Requests one page of gifts with a GET, filtered by status, and turns the reply into GiftListData
 * through GiftListParser.getGiftData.
 */
package app.gift.request;

import app.gift.response.GiftListParser;
import app.gift.model.GiftListData;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

public class GiftListRequest extends SessionHttpTask<GiftListData> {

    private int status;
    private int pageNumber;
    private int pageSize;

    public GiftListRequest(ResponseCallback<GiftListData> callback, int status, int pageNumber, int pageSize) {
        super(callback);
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.status = status;
    }

    @Override
    public String getUrl() {
        // id comes from the current user's getLevel() when the URL is built, and status is sent
        // unchanged, so status 1, page 1, size 20 gives ?id= followed by that value, then
        // &status=1&pageNumber=1&pageSize=20.
        return String.format("%s/v1/gift/giftList?id=%s&status=%s&pageNumber=%s&pageSize=%s"
                , ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), status ,pageNumber, pageSize);
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return HTTPMETHOD.GET;
    }

    @Override
    public void handleResponse(String result) {
        GiftListParser parser = new GiftListParser(result);
        parser.parse();
        deliverResult(parser.getGiftData());
    }

    @Override
    public String getBody() {
        return null;
    }
}
