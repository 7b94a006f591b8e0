/*
 * Shows the device types fetched from the server as a single-choice list, preselecting the one
 * whose id matches the type passed in. Loading starts in onCreate: the request callback posts the
 * type list to a handler, which fills a scroll container with one inflated row per type, or shows
 * a no-data view when the list is empty. Tapping a row moves the check mark through the shared
 * selectedHolder field. On confirm, result code 1 hands the chosen type's name and id back to the
 * caller; any other code sends an edit request with the model id, the chosen type id and the
 * device id, and the page closes once it succeeds.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.device.request.EditDeviceTypeTask;
import app.device.request.GetDeviceTypeTask;

import machine.data.TypeNameListHolder;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MachineTypeSelectActivity extends BaseMerchantActivity {
    private static final String TAG = "MachineTypeSelectActivity";

    private BackBarView backBar;
    private LinearLayout itemPool;
    private ScrollView scrollView;
    private MerchantNoDataView noDataView;

    /**
     * These intent extras carry the current type id used for preselection, the model and device
     * ids sent with the edit request, and the mode code; onCreate reads each with a default of 0.
     */
    public static final String extraMachineType = "extra.machine.type";
    public static final String extraMachineModelId = "extra.machine.model.id";
    public static final String pageResultCodeKey = "page.result.code";
    public static final String extraMachineDeviceId = "extra.machine.device.id";

    private LayoutInflater inflater;
    private int machineType;
    private int machineModelId;
    private int machineDeviceId;

    /**
     * Mode code; only the value 1 is treated specially, and every other value takes the server
     * edit path.
     */
    private int resultCode;
    private final int MSG_LOAD_TYPES = 7;
    private final int MSG_SUBMIT_SUCCESS = 6;
    private final int typeResultCode = 1;
    /**
     * Holders of the inflated rows in the order they were added; selectedHolder is either null or
     * the one row currently checked.
     */
    private List<MachineTypeViewHolder> typeHolders = new ArrayList<>();
    private MachineTypeViewHolder selectedHolder = null;

    /**
     * Message 7 carries the loaded list in obj and builds the rows; message 6 follows a successful
     * edit and closes the page.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_TYPES:
                    // The cast is unchecked and relies on loadTypes posting the result of
                    // getTypeNames() as obj.
                    List<MachineTypeSelectBean> typeBeans = (List<MachineTypeSelectBean>) msg.obj;
                    showTypes(typeBeans);
                    break;
                case MSG_SUBMIT_SUCCESS:
                    ToastUtil.show(MerchantApp.getAppContext(), R.string.game_machine_select_type_success);
                    // finishWithResult(true) attaches extras only in mode 1, so after a server
                    // edit the caller gets no result data.
                    finishWithResult(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Single choice: it unchecks the previously selected row, if any, then checks the tapped one.
     * The holder is found through the tag its constructor set on the row view.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MachineTypeViewHolder holder = (MachineTypeViewHolder) v.getTag();
            if (selectedHolder != null) {
                selectedHolder.setChecked(false);
            }
            selectedHolder = holder;
            selectedHolder.setChecked(true);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finishWithResult(false);
                    break;
                case R.id.right_text:
                    submitType();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_type_select);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        itemPool = (LinearLayout) findViewById(R.id.item_pool);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        noDataView = (MerchantNoDataView) findViewById(R.id.no_data_view);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        noDataView.setNote(getString(R.string.game_machine_select_type_no_data));

        inflater = LayoutInflater.from(MerchantApp.getAppContext());
        machineType = getIntent().getIntExtra(extraMachineType, 0);
        machineModelId = getIntent().getIntExtra(extraMachineModelId, 0);
        machineDeviceId = getIntent().getIntExtra(extraMachineDeviceId, 0);
        resultCode = getIntent().getIntExtra(pageResultCodeKey, 0);
        // Types load only after the extras are read, because createItemView compares each type id
        // against machineType.
        loadTypes();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    /**
     * An empty list swaps the scroll container for the no-data view. Otherwise each type gets a
     * row appended to itemPool in list order, so a second call would add rows after the existing
     * ones.
     */
    private void showTypes(List<MachineTypeSelectBean> typeBeans) {
        if (typeBeans.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            for (MachineTypeSelectBean bean : typeBeans) {
                View itemView = createItemView(bean);
                LinearLayout.LayoutParams params = createItemParams();
                itemPool.addView(itemView, params);
            }
        }
    }

    private View createItemView(MachineTypeSelectBean bean) {
        // Inflating with a null parent drops the layout's own root params, which is why showTypes
        // supplies params from createItemParams.
        View view = inflater.inflate(R.layout.layout_machine_type, null);
        MachineTypeViewHolder holder = new MachineTypeViewHolder(this,view, itemClickListener);
        holder.bind(bean);
        typeHolders.add(holder);
        // Preselects the row whose type id equals the id passed in; with the default 0, a row is
        // checked only if some type has id 0.
        if(bean.getId() == machineType) {
            selectedHolder = holder;
            selectedHolder.setChecked(true);
        }
        return view;
    }

    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1dp top margin, converted to pixels for the screen density, separates consecutive
        // rows.
        params.topMargin = ToastUtil.dip2px(this, 1.0F);
        return params;
    }

    private void loadTypes() {
        showLoading("");
        // The callback treats the response as a TypeNameListHolder and posts its type names to the
        // handler instead of touching views itself.
        GetDeviceTypeTask getDeviceTypeTask = new GetDeviceTypeTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse r) {
                handleResponse((TypeNameListHolder) r);
            }

            public void handleResponse(TypeNameListHolder r) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LOAD_TYPES, r.getTypeNames()));
            }
        });
        HttpTaskManager.getInstance().submitTask(getDeviceTypeTask);
    }

    /**
     * With no selection it shows a hint and stays open. In mode 1 it returns the choice without a
     * request. Otherwise it shows loading and submits EditDeviceTypeTask, whose success posts
     * MSG_SUBMIT_SUCCESS.
     */
    private void submitType() {
        if(selectedHolder == null) {
            ToastUtil.show(getApplicationContext(), R.string.game_machine_select_type_null_type);
        } else {
            if (resultCode == typeResultCode) {
                finishWithResult(true);
            } else {
                showLoading("");
                EditDeviceTypeTask task = new EditDeviceTypeTask(new ResponseCallback(this, loadingDialog) {
                    @Override
                    public void onSuccess(BaseResponse r) {
                        uiHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
                    }
                }, machineModelId, selectedHolder.getBean().getId(), machineDeviceId);
                HttpTaskManager.getInstance().submitTask(task);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    /**
     * In mode 1 this fills device_type_name and device_type_id, giving "" and 0 when resultOK is
     * false or nothing is selected, and also 0 for a type id of 0 or less. Example: confirming
     * type id 4 returns 4 and its name. Other modes just finish.
     */
    public void finishWithResult(boolean resultOK) {
        if (resultCode == typeResultCode) {
            Intent intent = new Intent();
            intent.putExtra("device_type_name", resultOK && selectedHolder != null ? NullSafeUtil.orEmpty(selectedHolder.getBean().getName()) : "");
            intent.putExtra("device_type_id", resultOK && (selectedHolder != null && selectedHolder.getBean().getId() > 0) ? selectedHolder.getBean().getId() : 0);
            // The mode code 1 itself is sent as the result code.
            this.setResult(resultCode, intent);
        }
        this.finish();
    }

}
