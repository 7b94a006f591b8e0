/*
 * Loads one day's records page by page from the server and renders each record as a row, under a
 * header that shows the day and a total count. loadPage sends a ChargeDetailRequest built from
 * method, dayTime, keyword, page index and size. On success the rows go to setData2 and the total
 * count travels through the handler to the header. bindHeader must run before pages load so that
 * dayTime is set, and setFilter changes the method and reloads. clearItems releases the header, so
 * count messages that arrive later find nothing to update.
 */
package com.mireno.game.merchant.turnover.detail;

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
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.turnover.model.ChargeDetailResult;
import app.turnover.request.ChargeDetailRequest;
import callback.ResponseCallback;
import app.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TurnoverDayDetailAdapter extends PagedListAdapter<TurnoverDetailBean> {

    protected final int listType = 1;

    /**
     * Set by bindHeader; stays 0 until then.
     */
    protected long dayTime;//一天的时间

    /**
     * Filter code sent with each request; 0 until setFilter is called.
     */
    protected int method;//筛选方式

    private NoteViewHolder headerView;

    /**
     * Created on the thread that builds the adapter, the UI thread in the day screen's onCreate,
     * so handleMessage runs there whichever thread delivers the response; message what 1 carries
     * the total count in arg1.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The header is null after clearItems, so a count that arrives after the screen is
                // gone is dropped.
                if (headerView != null) {
                    headerView.setNote(getContext().getString(R.string.game_turnover_day_sub_title, msg.arg1));
                }
            }
        }
    };

    public TurnoverDayDetailAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
        inflater = LayoutInflater.from(context);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    public void bindHeader(View headerLayout, long time) {
        this.dayTime = time;

        headerView = new NoteViewHolder(headerLayout);
        headerView.setBackgroundRes(R.color.white);

        SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        // The day is shown as yyyy-MM-dd in the device's default time zone.
        headerView.setSubNote(getContext().getString(R.string.game_turnover_day_sub_sub_title, timeFormat2.format(new Date(time))));
    }

    /**
     * 设置筛选
     */
    public void setFilter(int method) {
        this.method = method;
        //重新加载
        reload();
    }

    @Override
    public void loadPage(int index, int size, final boolean refresh) {
        ChargeDetailRequest request = new ChargeDetailRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((ChargeDetailResult) response);
            }

            public void handleResult(ChargeDetailResult result) {
                // Hands the rows to the base class together with this call's refresh flag and page
                // size.
                setData2(result.getDetails(), refresh, size);
                //显示标题文字
                handler.sendMessage(handler.obtainMessage(1, result.getTotalCount(), 0));
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                // Failure only shows the server's message; the header count is not updated.
                ToastUtil.showToast(getContext(), errorMsg);
            }
        }, method, dayTime, getKeyword(), index, size);
        HttpTaskManager.getInstance().submitTask(request);
    }

    private LayoutInflater inflater;
    private SimpleDateFormat timeFormat;

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int getItemViewType) {
        // A recycled view is reused only when its tag is a row holder; any other view gets a
        // freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof TurnoverDetailViewHolder)) {
            View view = inflater.inflate(R.layout.layout_turnover_day_detail_item, parent, false);
            TurnoverDetailViewHolder holder = new TurnoverDetailViewHolder(getContext(), view);
            convertView = holder.getView();
            convertView.setTag(holder);
        }

        TurnoverDetailViewHolder holder = (TurnoverDetailViewHolder) convertView.getTag();
        // position % 2 gives the row's parity, for example row 5 binds with 1 and row 6 with 0;
        // the shared HH:mm:ss format shows only the time of day.
        holder.bind(getItem(position), timeFormat, position % 2);
        return convertView;
    }

    @Override
    public void clearItems() {
        super.clearItems();

        if (headerView != null) {
            // Releasing and nulling the holder lets the handler skip header updates after the list
            // is cleared.
            headerView.release();
            headerView = null;
        }
    }

    protected String getKeyword() {
        // Returns null, so requests carry no keyword unless a subclass overrides this.
        return null;
    }
}
