/*
 * Loads per-user cost rows page by page from the server and binds them to list rows. loadPage
 * sends a ConsumeListRequest through HttpTaskManager with the keyword, the current time range and
 * the paging values. A successful reply goes to setData2 and a failed one becomes a toast.
 * setTimeRange stores a new range and reloads, so later page requests use it.
 */
package com.mireno.game.merchant.turnover.cost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.turnover.model.ConsumeListResult;
import app.turnover.request.ConsumeListRequest;

import callback.ResponseCallback;

import app.model.BaseResponse;

public class UserCostAdapter extends PagedListAdapter<UserCostItem> {

    /**
     * Both bounds stay 0 until setTimeRange is called, and loadPage sends them unchanged.
     */
    protected long startTime = 0;
    protected long endTime = 0;
    private LayoutInflater inflater;

    public UserCostAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
        inflater = LayoutInflater.from(context);
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;

        // The fields are assigned before the reload, so the reload's page requests already carry
        // the new range.
        super.reload();
    }

    @Override
    public void loadPage(final int pageNumber, final int pageSize, final boolean refresh) {
        ConsumeListRequest request = new ConsumeListRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((ConsumeListResult) response);
            }

            public void handleResult(ConsumeListResult result) {
                // The refresh flag and page size are captured from the loadPage call that built
                // this request, and then passed on to setData2 with the returned items.
                UserCostAdapter.this.setData2(result.getItems(), refresh, pageSize);
            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the server message is shown, and the list data is left as it
                // was.
                ToastUtil.showToast(UserCostAdapter.this.getContext(), msg);
            }
        }, getKeyword(), startTime, endTime, pageNumber, pageSize);
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int type) {
        // A recycled row is reused only when its tag is a UserCostItemHolder. Otherwise a fresh
        // row is inflated so the cast below cannot fail.
        if(convertView == null || !(convertView.getTag() instanceof UserCostItemHolder)) {
            View view = inflater.inflate(R.layout.layout_user_cost_item, parent, false);
            UserCostItemHolder holder = new UserCostItemHolder(getContext(), view);
            convertView = holder.getView();
            convertView.setTag(holder);
        }
        UserCostItemHolder holder = (UserCostItemHolder) convertView.getTag();
        // position % 2 alternates 0 and 1, so neighbouring rows get different background styles.
        holder.bind(getItem(position), position % 2);
        return convertView;
    }

    protected String getKeyword() {
        // No keyword is sent here. Subclasses can override this to filter requests by a search
        // term.
        return null;
    }
}
