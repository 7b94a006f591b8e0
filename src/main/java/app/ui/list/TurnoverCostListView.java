/*
 * Consumption list for search. A set keyword makes loadPage submit a ConsumeListRequest with the
 * keyword and two zero long values, and the returned items go to setData2. An empty keyword clears
 * the list instead of requesting it. setKeyword stores the keyword before that check, so the base
 * adapter's reload sees the new value through getKeyword. Errors are shown as a toast, and params
 * and handler are ignored.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import callback.ResponseCallback;
import app.turnover.model.ConsumeListResult;
import app.turnover.request.ConsumeListRequest;

import com.mireno.game.merchant.turnover.cost.UserCostAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class TurnoverCostListView extends UserCostAdapter implements SearchableList {
    private String keyword;

    public TurnoverCostListView(Context context, View headerView,
            ListView listView) {
        super(context, headerView, listView);
    }

    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        // The response is cast to ConsumeListResult, so a different type fails with
        // ClassCastException; refresh and pageSize are passed unchanged to setData2.
        ConsumeListRequest request = new ConsumeListRequest(
                new ResponseCallback(
                        getContext()) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        onResult((ConsumeListResult) response);
                    }

                    public void onResult(ConsumeListResult arg0) {
                        setData2(arg0.getItems(), refresh, pageSize);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.show(TurnoverCostListView.this.getContext(), msg);
                    }

                }, getKeyword(), 0L, 0L, pageIndex, pageSize);
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // An empty or null keyword gives an empty list with refresh true and no request.
        if (TextUtils.isEmpty(keyword)) {
            this.setData2(new ArrayList(), true, 20);
        } else {
            super.reload();
        }
    }

    @Override
    protected String getKeyword() {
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
    public void setParams(HashMap<String, Object> params) {
    }

    @Override
    public void setHandler(Handler handler) {
    }
}
