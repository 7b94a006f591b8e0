package com.mireno.game.merchant.machine;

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

import java.util.List;

import app.device.request.GetDeviceListTask;
import app.model.BaseResponse;
import bus.BusEvent;
import bus.EventBus;
import callback.ResponseCallback;
import machine.data.DeviceListHolder;

/**
 * 设备列表适配器：按时间范围分页加载当前门店的设备（GetDeviceListTask）。
 * <p>
 * Subclasses narrow the query through getFilterKeyword (device number) and getFormName (model
 * name). An optional note view shows the device count the server reports.
 */
public class MachineListAdapter extends PagedListAdapter<MachineBean> {

    /**
     * Bus event posted when deviceType changes, so the screen can relabel the column header.
     */
    public static final int EVENT_DEVICE_TYPE = 5;

    /**
     * What the second column shows: 0 the model, 1 the device name. Free-play devices have no
     * model that matters, so a list of them shows names (the same rule as the detail page).
     */
    public int deviceType = 0;

    /**
     * The time range in milliseconds; 0 means no range.
     */
    protected long startTime;
    protected long endTime;

    private LayoutInflater inflater;
    private NoteViewHolder loadingView;

    /**
     * Message 1 carries the device total in arg1.
     */
    protected Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The note view is optional, so without bindLoadingView the count is dropped. The
            // handler runs this update on the looper of the thread that built the adapter, not on
            // the network thread.
            if (msg.what == 1 && loadingView != null) {
                loadingView.setNote(getContext().getString(R.string.game_machine_list_note, msg.arg1));
            }
        }
    };

    public MachineListAdapter(Context context, View noDataView, ListView listView) {
        super(context, noDataView, listView);
        // One inflater, made once here, serves every row.
        inflater = LayoutInflater.from(context);
    }

    /**
     * The view must hold R.id.note, which receives the device count.
     */
    public void bindLoadingView(View view) {
        loadingView = new NoteViewHolder(view);
    }

    /**
     * A new range starts again from the first page.
     */
    public void refreshRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        reload();
    }

    /**
     * Reloads every row already shown (at least one page) for the range, keeping the scroll depth
     * the user reached.
     */
    public void loadMoreRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        refresh();
    }

    /**
     * Device number to search for; null lists every device.
     */
    protected String getFilterKeyword() {
        return null;
    }

    /**
     * Model name to search for; null lists every model.
     */
    protected String getFormName() {
        return null;
    }

    @Override
    public void loadPage(final int pageNumber, final int pageSize, final boolean refresh) {
        GetDeviceListTask task = new GetDeviceListTask(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                onSuccess((DeviceListHolder) response);
            }

            public void onSuccess(DeviceListHolder result) {
                // Only a refresh decides deviceType. Later pages never change it, so a mixed list
                // keeps the label of the first device of its first page.
                if (refresh) {
                    updateDeviceType(result.getDevices());
                }
                setData2(result.getDevices(), refresh, pageSize);
                // The server's total travels in arg1; arg2 is unused.
                resultHandler.sendMessage(resultHandler.obtainMessage(1, result.getCount(), 0));
            }

            @Override
            public void onError(int code, String message) {
                // On error the rows already shown and the last count both stay.
                ToastUtil.show(getContext(), message);
            }
        }, getFormName(), startTime, endTime, getFilterKeyword(), pageNumber, pageSize);
        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * Decided by the first device of a fresh list; an empty list keeps the current label.
     */
    private void updateDeviceType(List<MachineBean> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        // Only a getSuperEquipment of exactly 1 gives 1; every other value, 0 included, gives 0.
        int type = devices.get(0).getSuperEquipment() == 1 ? 1 : 0;
        // The event is posted only on a real change, so a refresh that keeps the type notifies
        // nobody.
        if (type != deviceType) {
            deviceType = type;
            EventBus.getInstance().post(new BusEvent(EVENT_DEVICE_TYPE));
        }
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int viewType) {
        // A recycled view tagged with anything other than a MachineItemHolder is not reused but
        // inflated afresh.
        if (convertView == null || !(convertView.getTag() instanceof MachineItemHolder)) {
            convertView = inflater.inflate(R.layout.layout_machine_item_view, parent, false);
            convertView.setTag(new MachineItemHolder(getContext(), convertView));
        }
        MachineItemHolder holder = (MachineItemHolder) convertView.getTag();
        // Passes true when names are shown. position % 2 is 0 for even rows and 1 for odd ones,
        // e.g. row 5 gets 1.
        holder.bind(getItem(position), deviceType != 0, position % 2);
        return convertView;
    }
}
