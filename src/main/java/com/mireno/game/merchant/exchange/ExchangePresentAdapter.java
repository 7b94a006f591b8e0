/*
 * Shows one page at a time of exchange records, fetched from the server with the current user's
 * level, an id range and a filter type. Each page request's response goes to setData2 together
 * with the refresh flag and page, and its total is kept in pageTotal. setRange and setFilterType
 * store their values first and then reload, so the next request is built from the new values. Rows
 * are ExchangePresentViewHolder views whose shading alternates with the row's position.
 */
package com.mireno.game.merchant.exchange;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.exchange.request.ExchangeListRequest;

import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.exchange.http.module.ExchangeDetailResponse;
import com.mireno.game.merchant.exchange.http.module.ExchangeListResponse;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class ExchangePresentAdapter extends com.mireno.game.merchant.base.ui.PagedListAdapter<ExchangePresentItem> {

    /**
     * Starts at TYPE_NONE (-1) and is sent with every page request until setFilterType changes it.
     */
    private int filterType2 = ExchangeDetailResponse.TYPE_NONE;
    private int pageTotal;
    /**
     * beginId and endId stay 0 until setRange is called, and both are sent with every page
     * request.
     */
    private long beginId;
    private long endId;

    public ExchangePresentAdapter(final Context context, final View loadView, final ListView listView) {
        super(context, loadView, listView);
    }

    @Override
    public void loadPage(final int pageNumber, final int page, final boolean refresh) {
        ExchangeListRequest request = new ExchangeListRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(final BaseResponse response) {
                onResponse((ExchangeListResponse) response);
            }

            public void onResponse(ExchangeListResponse response) {
                // setData2 runs before pageTotal is updated, so anything it triggers still sees
                // the previous response's total.
                setData2(response.getPresentList(), refresh, page);
                pageTotal = response.getTotal();
            }

            @Override
            public void onError(int code, String error) {
                // Only the error text is shown; the list data is left as it was.
                ToastUtil.showError(ExchangePresentAdapter.this.getContext(), error);
            }
        }, AppState.getCurrentUser().getLevel(), beginId, endId, filterType2, pageNumber);
        HttpTaskManager.getInstance().submitTask(request);
    }

    public void setRange(long beginId, long endId) {
        this.beginId = beginId;
        this.endId = endId;
        // The fields are assigned before reloading because the reload's request reads them when it
        // is built.
        super.reload();
    }

    public void setFilterType(int type) {
        this.filterType2 = type;
        // The type is stored before reload for the same reason, so the first page requested uses
        // it.
        reload();
    }

    public int getFilterType() {
        return filterType2;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    @Override
    public View getItemView2(final int position, final View convertView, final ViewGroup parent, final int viewType) {
        View view = convertView;

        // A recycled view is reused only if it is an ExchangePresentViewHolder; a null or foreign
        // view gets a new holder, so the cast below cannot fail.
        if (view == null) {
            view = new ExchangePresentViewHolder(getContext());
        } else if (!(view instanceof  ExchangePresentViewHolder)) {
            view = new ExchangePresentViewHolder(getContext());
        }

        ExchangePresentViewHolder holder = (ExchangePresentViewHolder) view;
        // position % 2 gives 0 for even rows and 1 for odd rows, e.g. row 5 passes 1.
        holder.setData(getItem(position), position % 2);

        return view;
    }
}
