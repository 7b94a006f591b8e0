/*
 * Builds a GET for one page of per-user spending totals and parses the reply into a
 * ConsumeListResult. getUrl always starts the query with the paging values, so buildFilterParams
 * only ever adds "&" pairs, for the filters that are set. handleResponse runs ConsumeParser and
 * passes its result to deliverResult whatever the code. Each list entry becomes one UserCostItem,
 * and repeated users are dropped by addItem.
 */
package app.turnover.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.turnover.cost.UserCostItem;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.json.BaseParser;
import app.turnover.model.ConsumeListResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 查询用户消费排行(时间段内每个用户的消费金额和次数, 可按用户搜索)
 */
public class ConsumeListRequest extends SessionHttpTask<ConsumeListResult> {

    /**
     * 查询条件, null or empty for none
     */
    private String search;

    /**
     * Epoch milliseconds; 0 means no bound.
     */
    private long startTime;
    /**
     * Same rule as startTime: only a positive value is sent.
     */
    private long endTime;

    private int pageNumber;
    private int pageSize;

    public ConsumeListRequest(ResponseCallback callback, String search, long startTime, long endTime,
                              int pageNumber, int pageSize) {
        super(callback);
        this.search = search;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // The level segment is read from the current user when the URL is built. With no filters
        // set the URL simply ends at pageSize.
        return String.format("%s/v1/turnover/%s/consumeList?pageNumber=%s&pageSize=%s%s",
                ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), pageNumber, pageSize,
                buildFilterParams());
    }

    /**
     * Builds "&key=value" pairs for the filters that are set, e.g. "&startTime=1&endTime=2".
     */
    private String buildFilterParams() {
        StringBuilder params = new StringBuilder();
        // A bound of 0 or below is left out. Start 0 and end 5 give only "&endTime=5".
        if (startTime > 0) {
            params.append("&startTime=").append(startTime);
        }
        if (endTime > 0) {
            params.append("&endTime=").append(endTime);
        }
        if (!TextUtils.isEmpty(search)) {
            // encoded so the search text cannot add or break query parameters
            params.append("&search=").append(Uri.encode(search));
        }
        return params.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public void handleResponse(String response) {
        ConsumeParser parser = new ConsumeParser(response);
        parser.parse();
        deliverResult(parser.getResponse());
    }

    /**
     * Reads data.{count, consumeList[{userId, name, amount, transCount}]}; count is not used by
     * the screens.
     */
    private static class ConsumeParser extends BaseParser<ConsumeListResult> {

        private static final String CONSUME_LIST = "consumeList";
        private static final String USER_ID = "userId";
        private static final String NAME = "name";
        private static final String AMOUNT = "amount";
        private static final String TRANS_COUNT = "transCount";

        private ConsumeListResult result = new ConsumeListResult();

        ConsumeParser(String json) {
            super(json);
        }

        @Override
        public void parse() {
            result.setCode(getCode());
            result.setMessage(getMsg());
            // Only code 0 reads data; otherwise the page is empty.
            if (result.getCode() != 0) {
                return;
            }

            // Reassigning json makes getJSONArray look inside data.
            json = getJSONObject("data");
            JSONArray list = getJSONArray(CONSUME_LIST);
            if (list == null) {
                return;
            }
            // Entries that are not objects are skipped, and missing fields become 0.
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                UserCostItem item = new UserCostItem();
                // userId becomes the item id, which addItem compares to skip repeats.
                item.setId(obj.optInt(USER_ID, 0));
                item.setName(getStringFrom(obj, NAME));
                // The amount is read as a double and narrowed to float.
                item.setAmount((float) obj.optDouble(AMOUNT, 0));
                item.setTransCount(obj.optInt(TRANS_COUNT, 0));
                result.addItem(item);
            }
        }

        @Override
        public ConsumeListResult getResponse() {
            return result;
        }
    }
}
