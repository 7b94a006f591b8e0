/*
 * Charge detail list for one day's data, filtered by keyword. setParams copies the day value and
 * method from a map into inherited fields. loadPage sends that day value with the keyword in a
 * ChargeDetailRequest, shows the returned details and reports the total count through the
 * inherited handler. An empty keyword clears the list instead of requesting it.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import callback.ResponseCallback;
import app.turnover.model.ChargeDetailResult;
import app.turnover.request.ChargeDetailRequest;

import com.mireno.game.merchant.turnover.detail.TurnoverDayDetailAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class TurnoverDetailListView extends
        TurnoverDayDetailAdapter implements SearchableList {
    /**
     * Map keys read by setParams: FILTER_KEY must hold a Long and METHOD_KEY an Integer.
     */
    public static final String FILTER_KEY = "filter";
    public static final String METHOD_KEY = "method";

    private String keyword;

    public TurnoverDetailListView(Context context, View headerView,
            ListView listView) {
        super(context, headerView, listView);
    }

    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        ChargeDetailRequest request = new ChargeDetailRequest(
                new ResponseCallback(
                        getContext()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        onResult((ChargeDetailResult) response);
                    }

                    // Message 1 carries the total count in arg1 and 0 in arg2, and is sent after
                    // the rows are set.
                    public void onResult(ChargeDetailResult arg0) {
                        setData2(arg0.getDetails(), refresh, pageSize);
                        handler.sendMessage(handler.obtainMessage(1, arg0.getTotalCount(), 0));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(TurnoverDetailListView.this.getContext(), msg);
                    }

                }, 0, dayTime, getKeyword(), pageIndex, pageSize);
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
        // A null map is ignored, so dayTime and method keep their earlier values.
        if (params == null) {
            return;
        }
        // The casts throw ClassCastException if a key holds a different type, for example an
        // Integer under FILTER_KEY.
        dayTime = (Long) params.get(FILTER_KEY);
        method = (Integer) params.get(METHOD_KEY);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            // An empty or null keyword clears the list with refresh set and sends no request, so
            // no count message is sent either.
            this.setData2(new ArrayList(), true, 20);
        } else {
            super.reload();
        }
    }

    @Override
    protected String getKeyword() {
        // Overrides the base adapter's getKeyword so it returns the keyword stored here.
        return keyword;
    }

    @Override
    public void reload() {
        if (TextUtils.isEmpty(keyword)) {
            this.setData2(new ArrayList(), true, 20);
        } else {
            super.reload();
        }
    }

    @Override
    public void setHandler(Handler handler) {
    }
}
