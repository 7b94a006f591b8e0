/*
 * Lets the user pick one device model from a server list. loadModels requests the list for
 * machineType; on code 0 it posts the list to the handler, which builds one row per bean in
 * itemPool or shows the no-data view. Row taps keep a single selectedItem checked, and the row
 * whose id equals the modelId extra starts checked. The exits shown all go through
 * finishWithResult, which returns the chosen name and id under result code 2 only when the caller
 * passed EXTRA_RESULT_CODE 2.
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

import app.device.request.GetDeviceTypeListTask;

import machine.data.TypeInfoListHolder;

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

public class MachineModelSelectActivity extends BaseMerchantActivity {

    public static final String EXTRA_RESULT_CODE = "page.result.code";
    public static final String EXTRA_MODEL_ID = "extra.machine.model.id";
    public static final String EXTRA_MACHINE_TYPE = "extra.machine.type";
    private static final String TAG = MachineTypeSelectActivity.class.getSimpleName();
    private BackBarView backBar;
    private LinearLayout itemPool;
    private ScrollView scrollView;
    private LayoutInflater inflater;
    private MerchantNoDataView noDataView;

    /**
     * Every row holder created, in list order.
     */
    private List<MachineTypeViewHolder> modelList = new ArrayList<>();

    /**
     * The checked row; null until a row matches modelId or is tapped.
     */
    private MachineTypeViewHolder selectedItem = null;

    private final int MSG_LOAD_DONE = 7;
    private final int MSG_SELECT_DONE = 6;
    private final int MSG_UNUSED = 2;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SELECT_DONE: {
                    ToastUtil.showToast(MerchantApp.getAppContext(), R.string.game_machine_select_type_success);
                    finishWithResult(true);
                    break;
                }
                case MSG_LOAD_DONE: {
                    showModels((List<MachineTypeSelectBean>) msg.obj);
                    break;
                }
            }
        }
    };

    private int modelId;
    private int machineType;
    /**
     * The caller's mode, read from EXTRA_RESULT_CODE; only 2 makes confirming and finishing return
     * data.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_machine_model_select);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        itemPool = (LinearLayout) findViewById(R.id.item_pool);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        noDataView = (MerchantNoDataView) findViewById(R.id.no_data_view);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);
        noDataView.setNote(getString(R.string.game_machine_select_type_no_data));

        // Rows are inflated with the application context.
        inflater = LayoutInflater.from(MerchantApp.getAppContext());

        machineType = getIntent().getIntExtra(EXTRA_MACHINE_TYPE, 0);
        modelId = getIntent().getIntExtra(EXTRA_MODEL_ID, 0);
        resultCode = getIntent().getIntExtra(EXTRA_RESULT_CODE, 0);

        loadModels();
    }

    /**
     * 加载机台型号
     */
    private void loadModels() {
        showLoading("");

        GetDeviceTypeListTask task = new GetDeviceTypeListTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                TypeInfoListHolder holder = (TypeInfoListHolder) response;
                onTypesLoaded(holder);
            }

            public void onTypesLoaded(TypeInfoListHolder holder) {
                // A non-zero code posts nothing, so neither the list nor the no-data view is
                // shown.
                if (holder.getCode() == 0) {
                    // The list reaches the handler in msg.obj and is cast back there to
                    // List<MachineTypeSelectBean>.
                    handler.sendMessage(handler.obtainMessage(MSG_LOAD_DONE, holder.getTypeInfos()));
                }
            }
        }, machineType);

        HttpTaskManager.getInstance().submitTask(task);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text: {
                    confirmSelection();
                    break;
                }
                case R.id.back_btn:
                // Back and cancel both finish without a selection, which returns an empty name and
                // id 0 when resultCode is 2.
                case R.id.btn_setting_cancel: {
                    finishWithResult(false);
                    break;
                }
            }
        }
    };

    /**
     * 提交选中型号
     */
    private void confirmSelection() {
        if (selectedItem == null) {
            showToastRes(R.string.game_machine_select_type_null_model);
            return;
        }
        // With any other resultCode, confirming with a row selected does nothing and the screen
        // stays open.
        if(resultCode == 2) {
            finishWithResult(true);
        }
    }

    /**
     * 展示数据
     */
    private void showModels(final List<MachineTypeSelectBean> models) {

        // An empty list hides the scroll view and shows the no-data note. Rows are only appended,
        // never cleared, on each call.
        if (models.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        }

        noDataView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        for (MachineTypeSelectBean machineModelBean : models) {
            View itemView = createItemView(machineModelBean);
            LinearLayout.LayoutParams params = createItemParams();
            itemPool.addView(itemView, params);
        }
    }

    /**
     * 创建ItemView
     */
    private View createItemView(MachineTypeSelectBean model) {
        // Inflated with no parent; the layout params come from createItemParams when the row is
        // added.
        View realView = inflater.inflate(R.layout.layout_machine_type, null);

        MachineTypeViewHolder holder = new MachineTypeViewHolder(this, realView, itemClickListener);
        holder.bind(model);
        modelList.add(holder);

        // Pre-checks the row of the device's current model (modelId).
        if (model.getId() == modelId) {
            // If several beans share modelId, each of them is checked and the last one becomes
            // selectedItem.
            selectedItem = holder;
            selectedItem.setChecked(true);
        }

        return realView;
    }

    /**
     * 构建ItemParams
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One unit converted by ToastUtil.toPx becomes the top margin, leaving a gap between rows.
        int space = ToastUtil.toPx(this, 1.0F);
        params.topMargin = space;
        return params;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on each row view carrying its MachineTypeViewHolder as its tag.
            MachineTypeViewHolder holder = (MachineTypeViewHolder) v.getTag();

            // Unchecks the previous row first so that only one row stays checked; tapping the
            // selected row again leaves it checked.
            if (selectedItem != null) {
                selectedItem.setChecked(false);
            }

            selectedItem = holder;

            holder.setChecked(true);
        }
    };

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    public void finishWithResult(boolean isOk) {
        if(resultCode == 2) {
            Intent intent = new Intent();
            // The name and id are filled only when isOk is true and a row is selected; otherwise
            // they are "" and 0. Example: confirming a row with id 12 returns device_info_id 12,
            // while an id of 0 or below is returned as 0.
            intent.putExtra("device_mode_name", isOk && selectedItem != null ? NullSafeUtil.orEmpty(selectedItem.getBean().getName()): "");
            intent.putExtra("device_info_id", isOk && selectedItem != null && selectedItem.getBean().getId() > 0 ?
                    selectedItem.getBean().getId(): 0);
            setResult(2, intent);
        }
        // Finishes in every case, whether or not a result was set.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
