/*
 * Paged list of devices for a recharge setting, with each row bound through
 * RechargeDeviceViewHolder. loadPage requests a page for the current user's level and the chosen
 * device id. On success, the items go both to the adapter through setData2 and to rechargeList. A
 * message to handler2 then updates the optional header note with the group's total.
 */
package app.recharge.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.model.BaseResponse;
import callback.ResponseCallback;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.PagedListAdapter;
import com.mireno.game.merchant.machine.MachineItemHolder;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceGroupBean;
import com.mireno.game.merchant.recharge.http.module.RechargeSettingBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import java.util.ArrayList;

import recharge.DeviceInfoListByRechargeConfig;

public class RechargeDeviceAdapter extends PagedListAdapter<RechargeSettingBean> {
    private LayoutInflater inflater;
    protected final int listType =1;
    /**
     * Defaults to 0; any negative value makes loadPage return without sending a request.
     */
    private int deviceId;

    /**
     * Kept beside the adapter's own data so getRechargeItem can read loaded beans by position.
     */
    private ArrayList<RechargeSettingBean> rechargeList =new ArrayList<RechargeSettingBean>();

    public RechargeDeviceAdapter(Context context, View parentView, ListView listView) {
        super(context, parentView, listView);
        inflater = LayoutInflater.from(context);
    }



    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    private NoteViewHolder loadingView;

    /**
     * Optional: without it, or after clearItems, the total note is never set.
     */
    public void initLoadingView (View parentView) {
        loadingView = new NoteViewHolder(parentView);
        loadingView.setBackgroundRes(com.cyneno.R.color.white);
    }


    @Override
    public void loadPage(final int pageNumber, int pageSize, final boolean isFirstPage) {
        // With no request sent, the callback never runs, so setData2 is not called for this page
        // and the list keeps its current items.
        if(deviceId<0){
            return;
        }
        DeviceInfoListByRechargeConfig request = new DeviceInfoListByRechargeConfig(new ResponseCallback(getContext()) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((RechargeDeviceGroupBean) response);
            }

            public void handleResult(RechargeDeviceGroupBean response) {
                // Replaced on the first page and extended on later pages, so getRechargeItem indexes
                // the merged list.
                if (isFirstPage) {
                    // A copy, so later addAll calls do not change the response's own list.
                    rechargeList = new ArrayList<RechargeSettingBean>(response.getItems());
                } else {
                    rechargeList.addAll(response.getItems());
                }
                setData2(response.getItems(), isFirstPage, pageSize);
                // The note update is posted rather than run here, so it happens later on
                // handler2's thread.
                handler2.sendMessage(handler2.obtainMessage(1, response));
            }

            @Override
            public void onError(int code, String errorMessage) {
                ToastUtil.show(RechargeDeviceAdapter.this.getContext(), errorMessage);
            }
        }, AppState.getCurrentUser().getLevel(), deviceId, pageNumber, pageSize);
        HttpTaskManager.getInstance().submitTask(request);
    }

    /**
     * Returns null only when no items were loaded; otherwise an out-of-range position throws.
     */
    public RechargeSettingBean getRechargeItem(int position) {
        if (rechargeList.size() == 0)
            return null;
        return rechargeList.get(position);
    }

    @Override
    public View getItemView2(int position, View convertView, ViewGroup parent, int type) {
        if (convertView == null || !(convertView.getTag() instanceof MachineItemHolder)) {
            convertView = inflater.inflate(R.layout.layout_recharge_bind_device_item_view, parent, false);
            // The holder is stored as the view's tag so later binds reuse its looked-up views
            // instead of searching the layout again.
            RechargeDeviceViewHolder holder = new RechargeDeviceViewHolder(getContext(), convertView);
            convertView.setTag(holder);
        }

        RechargeDeviceViewHolder itemViewHolder = (RechargeDeviceViewHolder) convertView.getTag();
        RechargeSettingBean item = getItem(position);
        itemViewHolder.bind(item);
        return convertView;
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the adapter, and that thread must have one.
     */
    protected Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(loadingView!=null) {
                        RechargeDeviceGroupBean group = (RechargeDeviceGroupBean) msg.obj;
                        // Fills the string resource with the response's total. If clearItems
                        // nulled the view after the message was sent, the update is skipped.
                        loadingView.setNote(getContext().getString(R.string.game_machine_list_bind_title, group.getTotal()));
                    }
                    break;
            }
        }
    };

    @Override
    public void clearItems() {
        // The note is released after the items are cleared, so a later load shows no total until
        // initLoadingView is called again.
        super.clearItems();
        if(loadingView!=null) {
            loadingView.release();
            loadingView = null;
        }
    }
}
