/*
 * Store list for search: it requests stores only when a keyword is set and otherwise shows an
 * empty list. setKeyword stores the keyword and then applies the same empty check as reload.
 * loadPage submits a StoreListTask with the keyword field and paging values, passes the stores to
 * setData2 and shows the error message as a toast. setParams and setHandler do nothing.
 */
package app.ui.list;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import callback.ResponseCallback;
import merchant.model.StoreListData;
import merchant.request.StoreListTask;

import com.mireno.game.merchant.main.ShopListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListView extends ShopListAdapter implements SearchableList {
    private String keyword;

    public MainListView(Context context, View headerView, ListView listView) {
        super(context, headerView, listView);
    }

    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean refresh) {
        // The callback casts the response to StoreListData, so another response type throws
        // ClassCastException.
        StoreListTask task = new StoreListTask(new ResponseCallback(
                getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                onResult((StoreListData) response);
            }

            public void onResult(StoreListData arg0) {
                setData2(arg0.getStores(), refresh, pageSize);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(MainListView.this.getContext(), msg);
            }

        }, keyword, pageIndex, pageSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Empty or null keyword clears the list with refresh true and page size 20, and no task is
        // submitted.
        if (TextUtils.isEmpty(keyword)) {
            this.setData2(new ArrayList(), true, 20);
        } else {
            super.reload();
        }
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
