/*
 * Builds a GET for one page of a single day's charge records and turns the JSON reply into a
 * ChargeDetailResult. getUrl puts the current user's getLevel() value, the day, the filter method
 * and the paging into the query, and appends a search parameter only when a term is given.
 * handleResponse runs DetailParser over the reply text and passes the filled result to
 * deliverResult whatever its code. A non-zero code therefore still yields a result object, just
 * with a zero count and no details.
 */
package app.turnover.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.turnover.detail.TurnoverDetailBean;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;

import app.json.BaseParser;
import app.turnover.model.ChargeDetailResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 查询某一天的流水明细(按优惠券筛选, 可按用户搜索)
 */
public class ChargeDetailRequest extends SessionHttpTask<ChargeDetailResult> {

    /**
     * 筛选方式: 0 全部, 1 平台券, 2 店员券, 3 平台和店员券, 4 无优惠券
     */
    private int method;

    /**
     * Any moment of the day, in epoch milliseconds; the server takes the whole day it falls in.
     */
    private long dayTime;

    /**
     * 查询条件, null or empty for none
     */
    private String search;

    /**
     * Both go into the query as given; no range check is done here.
     */
    private int pageNumber;
    private int pageSize;

    public ChargeDetailRequest(ResponseCallback callback, int method, long dayTime, String search,
                               int pageNumber, int pageSize) {
        super(callback);
        this.method = method;
        this.dayTime = dayTime;
        this.search = search;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        // Each %s takes the plain string form of its value, so method 2, page 1 and size 20 give
        // "&method=2&pageNumber=1&pageSize=20". The level segment is read from the current user
        // each time getUrl runs, not when the request is built. The search part already starts
        // with "&", so it follows pageSize directly.
        return String.format("%s/v1/turnover/%s/chargeDetailList?dayTime=%s&method=%s&pageNumber=%s&pageSize=%s%s",
                ServerConfig.apiHost, AppState.getCurrentUser().getLevel(), dayTime, method,
                pageNumber, pageSize, buildSearchParam());
    }

    private String buildSearchParam() {
        // TextUtils.isEmpty is true for both null and "", so neither adds a parameter. A blank
        // term such as " " is still sent, as "&search=%20".
        if (TextUtils.isEmpty(search)) {
            return "";
        }
        // encoded so the search text cannot add or break query parameters
        return String.format("&search=%s", Uri.encode(search));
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
        DetailParser parser = new DetailParser(response);
        parser.parse();
        // Delivered even when the code is not 0; the callback decides what to do with the code.
        deliverResult(parser.getResponse());
    }

    /**
     * Reads data.{count, chargeList[...]}; each entry carries the TurnoverDetailBean fields under
     * the same names.
     */
    private static class DetailParser extends BaseParser<ChargeDetailResult> {

        private static final String COUNT = "count";
        private static final String CHARGE_LIST = "chargeList";

        private static final String TIME = "time";
        private static final String NAME = "name";
        private static final String USER_ID = "userId";
        private static final String TOTAL_PRICE = "totalPrice";
        private static final String REAL_PRICE = "realPrice";
        private static final String PAY_PRICE = "payPrice";
        /**
         * Same key as COUNT, but read from each list entry rather than from data: the entry's own
         * count, not the day's total.
         */
        private static final String ITEM_COUNT = "count";
        private static final String COUPON = "coupon";
        private static final String REDPAGE = "redpage";
        private static final String SERVER_FEE = "serverFee";
        private static final String THIRD_PARTY = "thirdParty";
        private static final String COUPON_SUBSIDE = "couponSubside";
        private static final String PAY_METHOD = "payMethod";
        private static final String COUPONS_TYPE = "couponsType";

        private ChargeDetailResult result = new ChargeDetailResult();

        DetailParser(String json) {
            super(json);
        }

        @Override
        public void parse() {
            result.setCode(getCode());
            result.setMessage(getMsg());
            // Only code 0 reads data; otherwise the count is 0 and the page is empty.
            if (result.getCode() != 0) {
                return;
            }

            // Reassigning json makes the lookups that follow read inside the data object.
            json = getJSONObject("data");
            // Falls back to 0 when data has no count.
            result.setTotalCount(getIntOrDefault(COUNT, 0));

            JSONArray list = getJSONArray(CHARGE_LIST);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those are
                // skipped.
                JSONObject obj = list.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                TurnoverDetailBean bean = new TurnoverDetailBean();
                // A missing field becomes 0 instead of failing the whole page.
                bean.setTime(obj.optLong(TIME, 0));
                bean.setName(getStringFrom(obj, NAME));
                bean.setUserId(obj.optInt(USER_ID, 0));
                // Amounts are in yuan, read as doubles and narrowed to float.
                bean.setTotalPrice((float) obj.optDouble(TOTAL_PRICE, 0));
                bean.setRealPrice((float) obj.optDouble(REAL_PRICE, 0));
                bean.setPayPrice((float) obj.optDouble(PAY_PRICE, 0));
                bean.setCount(obj.optInt(ITEM_COUNT, 0));
                bean.setCoupon((float) obj.optDouble(COUPON, 0));
                bean.setRedpage((float) obj.optDouble(REDPAGE, 0));
                bean.setServerFee((float) obj.optDouble(SERVER_FEE, 0));
                bean.setThirdParty((float) obj.optDouble(THIRD_PARTY, 0));
                bean.setCouponSubside((float) obj.optDouble(COUPON_SUBSIDE, 0));
                bean.setPayMethod(obj.optInt(PAY_METHOD, 0));
                // -1 when absent, which the order screen counts as a platform coupon.
                bean.setCouponsType(obj.optInt(COUPONS_TYPE, -1));
                // A repeated record is dropped, so the page can hold fewer entries than
                // chargeList.
                result.addDetail(bean);
            }
        }

        @Override
        public ChargeDetailResult getResponse() {
            return result;
        }
    }
}
