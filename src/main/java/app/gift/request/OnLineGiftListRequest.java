/*
 * Builds the GET for a paged online gift list. The caller's status is mapped to an enable flag
 * before it goes into the query. The reply is parsed by OnlineGiftPageParser into
 * OnlineGiftTotalsData.
 */
package app.gift.request;

import app.gift.model.OnlineGiftTotalsData;
import app.gift.response.OnlineGiftPageParser;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

/**
 * Description: 分页查询线上礼品列表
 */
public class OnLineGiftListRequest extends SessionHttpTask<OnlineGiftTotalsData> {

    private int status;
    private int pageNumber;
    private int pageSize;
    /**
     * Sent as the id query parameter, given by the caller rather than read from the current user.
     */
    private int id;

    public OnLineGiftListRequest(ResponseCallback<OnlineGiftTotalsData> callback, int id, int status, int pageNumber, int pageSize) {
        super(callback);
        this.status = status;
        this.id = id;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return String.format("%s/v1/gift/onLineGiftList?id=%s&status=%s&pageNumber=%s&pageSize=%s"
                , ServerConfig.apiHost, id, toEnableFlag(status), pageNumber, pageSize);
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
        OnlineGiftPageParser parser = new OnlineGiftPageParser(result);
        parser.parse();
        deliverResult(parser.getGiftData());
    }

    /**
     * Inverts status into the flag the server takes: 1 becomes 0, and every other value, such as 0
     * or 2, becomes 1.
     */
    private int toEnableFlag(int status) {
        return status == 1 ? 0 : 1;
    }
}
