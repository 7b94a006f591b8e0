/*
 * Coin insert list that loads only while a search keyword is set. setKeyword and reload both clear
 * the list when the keyword is empty and otherwise defer to the base adapter's reload. loadPage
 * submits an InsertCoinsListTask with the keyword and paging values, passes the returned items to
 * setData2 and shows a toast on error. The keyword is the only state kept here, and params and
 * handler are ignored.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import callback.ResponseCallback;
import app.coin.model.InsertCoinsListResult;
import app.coin.task.InsertCoinsListTask;

import com.mireno.game.merchant.coin.CoinListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CoinListView extends CoinListAdapter implements SearchableList {
    private String keyword;

    public CoinListView(Context context, View headerView, ListView listView) {
        super(context, headerView, listView);
    }

    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        // The response is cast to InsertCoinsListResult, so any other type fails with
        // ClassCastException; refresh and pageSize go straight to setData2.
        InsertCoinsListTask task = new InsertCoinsListTask(new ResponseCallback(
                getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                onResult((InsertCoinsListResult) response);
            }

            public void onResult(InsertCoinsListResult arg0) {
                setData2(arg0.getItems(), refresh, pageSize);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(CoinListView.this.getContext(), msg);
            }

        }, getKeyword(), -1, pageIndex, pageSize);

        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            // A null or empty keyword gives an empty list with refresh set, and nothing is
            // requested.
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
