/*
 * Lets the user rename a device. onCreate reads the current name, a model id and the device id
 * from the intent extras and prefills the input. The right text on the bar calls saveModelName,
 * which sends EditDeviceNameTask only when the trimmed text is non-empty and differs from the
 * starting name. On success the handler shows a toast and leaves through onBackPressed.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.device.request.EditDeviceNameTask;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class MachineModelEditActivity extends BaseMerchantActivity {

    public static final String EXTRA_MACHINE_MODEL = "extra.machine.model";
    public static final String EXTRA_MODEL_ID = "extra.machine.model.id";
    public static final String EXTRA_MODEL_DEVICE_ID = "extra.machine.model.device.id";


    private BackBarView backBar;
    private EditText inputEdit;

    private String originalModel;
    private int modelId;
    private int deviceId;
    /**
     * Message code posted by the success callback; the handler ignores any other code.
     */
    private final int successWhat = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == successWhat) {
                ToastUtil.showToast(MerchantApp.getAppContext(), R.string.game_machine_select_type_success);
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machine_model_edit);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        inputEdit = (EditText) findViewById(R.id.input);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        // Missing int extras default to 0, and a missing name extra leaves originalModel null.
        originalModel = getIntent().getStringExtra(EXTRA_MACHINE_MODEL);
        deviceId = getIntent().getIntExtra(EXTRA_MODEL_DEVICE_ID, 0);
        modelId = getIntent().getIntExtra(EXTRA_MODEL_ID, 0);

        ToastUtil.setEditText(originalModel, inputEdit);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text: {
                    saveModelName();
                    break;
                }
                case R.id.back_btn: {
                    onBackPressed();
                    break;
                }
            }

        }
    };

    private void saveModelName() {
        // Trimmed, so "  A1 " is compared and sent as "A1".
        String inputName = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputName)) {
            ToastUtil.showToastText(this, getString(R.string.game_machine_select_name_empty));
            return;
        }

        // An unchanged name sends nothing and the screen stays open. When originalModel is null,
        // any non-empty input counts as changed.
        if (!inputName.equals(originalModel)) {
            showLoading("");
            // Only success is handled here. Failures are left to the ResponseCallback base class.
            EditDeviceNameTask task = new EditDeviceNameTask(new ResponseCallback(this, loadingDialog) {
                @Override
                public void onSuccess(BaseResponse response) {
                    // Posts to the handler, and the toast and onBackPressed run there rather than
                    // in the callback.
                    handler.sendEmptyMessage(successWhat);
                }
            }, deviceId, inputName);

            HttpTaskManager.getInstance().submitTask(task);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
