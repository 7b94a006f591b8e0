/*
 * Feeds the turnover list. Position 0 is the summary header, and each later position is one day
 * record, offset by one from the base adapter's items. loadData sends a paged request for the
 * stored start and end time. On success the summary reaches the header through a Handler message
 * and the day items are appended. A change on the header's time selector stores the new range and
 * reloads.
 */
package com.mireno.game.merchant.turnover;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import app.turnover.model.TurnoverSummary;
import app.turnover.request.TurnoverPageRequest;
import callback.ResponseCallback;
import app.model.BaseResponse;

import java.text.SimpleDateFormat;

public class TurnoverListAdapter extends BaseListAdapter {
    /**
     * Both stay 0 until the time selector reports a range, and they are sent as they are with each
     * request.
     */
    private long startTime = 0, endTime = 0;
    private final int typeItem = 1;
    /**
     * Type of the header row, kept apart from the base types; getViewTypeCount adds one for it.
     */
    private final int typeHeader = 2;
    private TurnoverHeaderHolder headerHolder;
    /**
     * Bound to the thread that creates the adapter, the UI thread when built from
     * createContentView, so header binding runs there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 carries the fetched summary for the header.
                    headerHolder.bind((TurnoverSummary) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    private SimpleDateFormat dateFormat;
    private LayoutInflater inflater;
    private TimeSelectView.OnTimeChangeListener timeSelectListener = new TimeSelectView.OnTimeChangeListener() {
        @Override
        public void onTimeChanged() {
            if (headerHolder != null) {
                setTimeRange(headerHolder.getStartTime(), headerHolder.getEndTime());
            }
        }
    };

    public TurnoverListAdapter(Context context, final View header, final ListView listView) {
        super(context);
        bind(header, listView, false);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_turnover_top, null, false);
        headerHolder = new TurnoverHeaderHolder(view, getContext());
        // Day rows show a four-digit year, month and day joined by dashes, in the device's default
        // time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        headerHolder.setTimeChangeListener(timeSelectListener);
    }

    public void setTimeRange(final long startTime, final long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // Both bounds are stored before reload, so any request made from it uses the new range.
        reload();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public void loadData() {
        TurnoverPageRequest request = new TurnoverPageRequest(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(final BaseResponse response) {
                handleSummary((TurnoverSummary) response);
            }

            public void handleSummary(final TurnoverSummary response) {
                // The header update goes through uiHandler as message 1, while the day items are
                // appended directly on the callback's thread.
                uiHandler.sendMessage(uiHandler.obtainMessage(1, response));
                appendItems(response.getItems());
            }

            @Override
            public void onError(final int errorCode, final String message) {
                // On failure only a toast is shown; the header and list keep their current
                // content.
                ToastUtil.show(getContext(), message);
            }
        }, startTime, endTime);
        HttpTaskManager.getInstance().submitTask(request);
    }

    @Override
    public Object getItem(final int position) {
        return getSummaryAt(position);
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewGroup parent, final int itemType) {
        if (itemType == typeHeader) {
            // The header always uses its one view; a recycled view whose tag is not the header
            // holder is replaced.
            if (convertView == null || !(convertView.getTag() instanceof TurnoverHeaderHolder)) {
                convertView = headerHolder.getView();
                convertView.setTag(headerHolder);
            }
        } else {
            if (convertView == null || !(convertView.getTag() instanceof TurnoverItemHolder)) {
                View view = inflater.inflate(R.layout.layout_turnover_item_view, parent, false);
                TurnoverItemHolder holder = new TurnoverItemHolder(getContext(), view);
                convertView = holder.getView();
                convertView.setTag(holder);
            }
            TurnoverItemHolder holder = (TurnoverItemHolder) convertView.getTag();
            // Position 1 is the first day, so (position-1)%2 gives 0, 1, 0 for positions 1, 2, 3.
            holder.bind(getSummaryAt(position), dateFormat, (position-1) % 2);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return typeHeader;
        }
        return super.getItemViewType(position);
    }

    /**
     * Maps a list position to its day record: position 0 is the header and returns null, and
     * position n returns base item n-1.
     */
    public synchronized DailyTurnover getSummaryAt(final int position) {
        if (position == 0) {
            return null;
        }
        return (DailyTurnover) super.getItem(position - 1);
    }

    @Override
    public int getCount() {
        // One more than the number of day records, for the header; with no records the count is 1.
        return super.getCount() + 1;
    }
}
