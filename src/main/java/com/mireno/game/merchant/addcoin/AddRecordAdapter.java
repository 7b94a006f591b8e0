/*
 * Paged list of coin records. loadPage sends a UserCoinsListRequest for a type and page number
 * through HttpTaskManager. On success the records go to setData2 with the same clearData and
 * pageNum, and the total count is sent through titleHandler to update the header note. Rows are
 * drawn by AddRecordViewHolder, with a background chosen by row parity.
 */
package com.mireno.game.merchant.addcoin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.cyneno.common.ToastUtil;
import com.cyneno.HttpTaskManager;

import app.coin.result.CoinListResult;
import app.coin.request.UserCoinsListRequest;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class AddRecordAdapter extends PagedListAdapter<AddRecord> {

    public final int mode = 1;

    private LayoutInflater layoutInflater;

    private NoteViewHolder headerView;

    /**
     * titleHandler writes to headerView whenever a page arrives, so this has to be called before
     * the first load.
     */
    public void setHeaderView(View view) {
        headerView = new NoteViewHolder(view);
        headerView.setBackgroundRes(R.color.white);
    }

    public AddRecordAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
        layoutInflater = LayoutInflater.from(getContext());
    }

    @Override
    public void loadPage(int type, int pageNum, boolean clearData) {
        UserCoinsListRequest coinsRequest = new UserCoinsListRequest(new ResponseCallback(getContext()) {

            @Override
            public void onSuccess(BaseResponse response) {
                CoinListResult result = (CoinListResult) response;
                handleResult(result);
            }

            public void handleResult(CoinListResult result) {
                // Passes the paging flags back unchanged so the base class decides whether to
                // replace or append the records.
                setData2(result.getRecords(), clearData, pageNum);
                // The total count travels as arg1 of message 1, so the header text is set on the
                // handler's thread.
                titleHandler.sendMessage(titleHandler.obtainMessage(1, result.getCount(), 0));
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(AddRecordAdapter.this.getContext(), message);
            }
        }, type, pageNum);
        HttpTaskManager.getInstance().submitTask(coinsRequest);
    }

    /**
     * Bound to the thread that creates the adapter; message 1 carries the record count used in the
     * header format string.
     */
    private Handler titleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int total = msg.arg1;
                headerView.setNote(getContext().getString(R.string.game_add_title_list, total));
            }
        }
    };

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int viewType) {
        // Inflates a new row when there is nothing to recycle or the recycled view's tag is not an
        // AddRecordViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof AddRecordViewHolder)) {
            convertView = layoutInflater.inflate(R.layout.layout_add_record, parent, false);
            AddRecordViewHolder viewHolder = new AddRecordViewHolder(getContext(), convertView);
            convertView.setTag(viewHolder);
        }
        ((AddRecordViewHolder) convertView.getTag()).bindRecord(getItem(position), position % 2);
        return convertView;
    }
}
