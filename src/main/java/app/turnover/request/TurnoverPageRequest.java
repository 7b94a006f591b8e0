package app.turnover.request;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.turnover.DailyTurnover;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.json.BaseParser;
import app.turnover.model.TurnoverSummary;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 查询店铺流水(时间段内的营业额、30天均价和每日流水)
 */
public class TurnoverPageRequest extends SessionHttpTask<TurnoverSummary> {

    /**
     * Epoch milliseconds; 0 means no bound, and the server then picks its default range.
     */
    private long startTime;
    /**
     * Same rule as startTime: 0 leaves this bound out.
     */
    private long endTime;

    public TurnoverPageRequest(ResponseCallback callback, long startTime, long endTime) {
        super(callback);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * For example, start 1 and end 2 give ".../turnoverList?startTime=1&endTime=2". Only end 2
     * gives "?endTime=2", and neither gives no query at all.
     */
    @Override
    public String getUrl() {
        // Store id comes from the current session user when the URL is built.
        return String.format("%s/v1/turnover/%s/turnoverList%s", ServerConfig.apiHost,
                AppState.getCurrentUser().getLevel(), buildTimeParams());
    }

    /**
     * "?startTime=..&endTime=.." with only the bounds that are set, or "" when neither is.
     */
    private String buildTimeParams() {
        StringBuilder params = new StringBuilder();
        // Only positive bounds are sent. A value of 0 or below leaves that bound out.
        if (startTime > 0) {
            params.append("&startTime=").append(startTime);
        }
        if (endTime > 0) {
            params.append("&endTime=").append(endTime);
        }
        // With nothing set there is no "?" at all, and the server picks its own range.
        if (params.length() == 0) {
            return "";
        }
        // The first "&" becomes the "?" that starts the query.
        params.setCharAt(0, '?');
        return params.toString();
    }

    @Override
    public IHttpTask.HTTPMETHOD getMethod() {
        return IHttpTask.HTTPMETHOD.GET;
    }

    @Override
    public String getBody() {
        // A GET request, so there is no body.
        return null;
    }

    @Override
    public void handleResponse(String response) {
        // parse fills the result before deliverResult hands it on.
        SummaryParser parser = new SummaryParser(response);
        parser.parse();
        deliverResult(parser.getResponse());
    }

    /**
     * Reads data.{turnover, averagePrice, turnoverList[{time, income, count}]}.
     */
    private static class SummaryParser extends BaseParser<TurnoverSummary> {

        private static final String TURNOVER = "turnover";
        private static final String AVERAGE_PRICE = "averagePrice";
        private static final String TURNOVER_LIST = "turnoverList";
        private static final String TIME = "time";
        private static final String INCOME = "income";
        private static final String COUNT = "count";

        private TurnoverSummary result = new TurnoverSummary();

        SummaryParser(String json) {
            super(json);
        }

        @Override
        public void parse() {
            result.setCode(getCode());
            result.setMessage(getMsg());
            // Only code 0 reads data; otherwise totals stay 0 and the list stays empty.
            if (result.getCode() != 0) {
                return;
            }

            // Code and message were read before this line, because the helpers read inside data
            // from here on.
            json = getJSONObject("data");
            // Amounts are read as doubles and narrowed to float.
            result.setTurnover((float) getDouble(TURNOVER));
            result.setCost((float) getDouble(AVERAGE_PRICE));

            JSONArray days = getJSONArray(TURNOVER_LIST);
            if (days == null) {
                return;
            }
            for (int i = 0; i < days.length(); i++) {
                // Entries that are not objects are skipped.
                JSONObject day = days.optJSONObject(i);
                if (day == null) {
                    continue;
                }
                DailyTurnover item = new DailyTurnover();
                // A missing time, income or count becomes 0.
                item.setTime(day.optLong(TIME, 0));
                item.setIncome((float) day.optDouble(INCOME, 0));
                item.setCount(day.optInt(COUNT, 0));
                result.addItem(item);
            }
        }

        @Override
        public TurnoverSummary getResponse() {
            return result;
        }
    }
}
