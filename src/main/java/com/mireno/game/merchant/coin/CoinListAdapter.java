/*
 * Feeds a paged list of coin-insertion records and handles the per-row return action. loadPage
 * submits an InsertCoinsListTask with the current keyword and status filter. Its callback passes
 * the page's items to setData2. Rows are drawn by a CoinListItemHolder cached in each row view's
 * tag, and every row's return button shares one click listener. That listener submits a
 * ReturnCoinsTask for the tapped row, and on success posts the holder to returnHandler, which
 * marks the row returned and shows a toast. setFilterType only stores the filter, and it takes
 * effect on the next loadPage.
 */
package com.mireno.game.merchant.coin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.coin.model.InsertCoinsListResult;
import app.coin.task.InsertCoinsListTask;
import app.coin.task.ReturnCoinsTask;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

/**
 * 上币流水列表
 */
public class CoinListAdapter extends PagedListAdapter<CoinRecord> {
    private LayoutInflater inflater;
    private final int itemType = 1;

    /**
     * Starts at STATUS_ALL, so the first request asks for every status; the current value is sent
     * with each page request.
     */
    private int filterType = CoinRecord.STATUS_ALL;

    public CoinListAdapter(Context context, View emptyView, ListView listView) {
        super(context, emptyView, listView);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void loadPage(final int pagerNumber, final int pagerSize, final boolean refresh) {
        // A new callback is built for each request so that this call's refresh flag and page size
        // are captured for handleResult.
        ResponseCallback responseCallback = new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                InsertCoinsListResult result = (InsertCoinsListResult) response;
                handleResult(result);
            }

            public void handleResult(InsertCoinsListResult result) {
                // Hands over the page items together with this call's refresh flag and page size.
                CoinListAdapter.this.setData2(result.getItems(), refresh, pagerSize);
            }

            @Override
            public void onError(int errno, String errBody) {
                // On failure only the server's message is shown; the list data is left as it was.
                ToastUtil.showToast(CoinListAdapter.this.getContext(), errBody);
            }
        };

        InsertCoinsListTask task = new InsertCoinsListTask(responseCallback, getKeyword(), filterType, pagerNumber, pagerSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * Null means no keyword is sent; a subclass can override this to add one to every page
     * request.
     */
    protected String getKeyword() {
        return null;
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int itemViewType) {
        CoinListItemHolder itemHolder = null;
        // A recycled view is reused only if its tag is already a CoinListItemHolder; any other
        // view is inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof CoinListItemHolder)) {
            convertView = inflater.inflate(R.layout.layout_coin_list_item, parent, false);
            // Every holder gets the same returnClickListener, which finds the row again through
            // the button tag that bind sets.
            itemHolder = new CoinListItemHolder(getContext(), convertView, returnClickListener);
            convertView.setTag(itemHolder);
        }

        itemHolder = (CoinListItemHolder) convertView.getTag();
        // position % 2 alternates the background, e.g. position 4 gives 0 and position 5 gives 1.
        itemHolder.bind(getItem(position), position % 2);
        return convertView;
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Does not reload by itself; the new value is used only when the next page request is built.
     */
    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Created with the no-argument Handler, so it runs messages on the looper of the thread that
     * builds the adapter. It handles only what == 1, with the holder in obj.
     */
    private Handler returnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                CoinListItemHolder holder = (CoinListItemHolder) msg.obj;
                holder.markReturned();
                ToastUtil.showToastRes(getContext(), R.string.game_coin_detail_return_success);
            }
        }
    };

    private View.OnClickListener returnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress();

            // The tag was set to the holder by CoinListItemHolder.bind. It is kept final so the
            // callback can reach the same row.
            final CoinListItemHolder holder = (CoinListItemHolder) v.getTag();

            ResponseCallback callback = new ResponseCallback(getContext(), getRequestManager()) {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Marking the row and showing the toast go through returnHandler, so they run
                    // on the handler's looper thread and not on the callback's thread.
                    returnHandler.sendMessage(returnHandler.obtainMessage(1, holder));
                }

                @Override
                public void onError(int errno, String errBody) {
                    ToastUtil.showToast(CoinListAdapter.this.getContext(), errBody);
                }
            };

            // The id comes from the record bound to this holder at the moment of the click.
            ReturnCoinsTask task = new ReturnCoinsTask(callback, holder.getCoinId());
            HttpTaskManager.getInstance().submitTask(task);
        }
    };
}
