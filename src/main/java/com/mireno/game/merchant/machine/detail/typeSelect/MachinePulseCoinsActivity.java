/*
 * Shows and saves a device's pulse coin count. Each onResume fetches the count for the device id
 * extra, and the handler writes it into the input. Saving checks the text, then sends
 * UpdatePulseCoinsTask with the count, the device id and the current user's level; on success the
 * handler shows a toast and finishes.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.device.request.GetPulseCoinsTask;
import app.device.request.UpdatePulseCoinsTask;

import machine.data.DeviceCountHolder;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class MachinePulseCoinsActivity extends BaseMerchantActivity {

    /**
     * Intent key for the device id; a missing extra gives 0.
     */
    public static String EXTRA_DEVICE_ID = "device.id";
    private BackBarView backBar;
    private EditText coinCountInput;
    private TextView saveText;

    private int deviceId;

    private final int MSG_SAVE_DONE = 1;
    private final int MSG_COUNT_LOADED = 2;
    /**
     * Both messages come from request callbacks, and the views and finish are handled only here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_DONE: {
                    ToastUtil.showToast(MachinePulseCoinsActivity.this, getString(R.string.machine_pulse_coins_seccus));
                    finish();
                    break;
                }
                case MSG_COUNT_LOADED: {
                    DeviceCountHolder count = (DeviceCountHolder) msg.obj;
                    // A null holder leaves the input unchanged.
                    if (count != null) {
                        coinCountInput.setText(String.valueOf(count.getCount()));
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_machine_pulse_conins);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        coinCountInput = (EditText) findViewById(R.id.tv_conin_count);
        saveText = (TextView) findViewById(R.id.tv_save);

        deviceId = getIntent().getIntExtra(EXTRA_DEVICE_ID, 0);

        backBar.setBackClickListener(clickListener);
        saveText.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn: {
                    onBackPressed();
                    break;
                }

                case R.id.tv_save: {

                    saveCoinCount();
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Loading in onResume refreshes the count each time the screen returns, which overwrites
        // any unsaved text in the input.
        loadCoinCount();
    }

    /*
     获取脉冲币次数
     */
    private void loadCoinCount() {
        showLoading("");

        GetPulseCoinsTask task = new GetPulseCoinsTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                DeviceCountHolder count = (DeviceCountHolder) response;
                onCountLoaded(count);
            }

            public void onCountLoaded(DeviceCountHolder count) {
                handler.sendMessage(handler.obtainMessage(MSG_COUNT_LOADED, count));
            }
        }, deviceId);

        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * 储存
     */
    private void saveCoinCount() {

        if(StringUtil.isBlank(coinCountInput.getText().toString())){
            ToastUtil.showToast(this, getString(R.string.machine_pulase_coins_min_hint));
            return;
        }
        // Blank input is rejected above; non-numeric text or a value beyond the int range
        // shows the minimum hint.
        int coinCount;
        try {
            // The blank check uses the untrimmed text, but Integer.valueOf does not trim, so " 12"
            // reaches the catch and shows the hint.
            coinCount = Integer.valueOf(coinCountInput.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, getString(R.string.machine_pulase_coins_min_hint));
            return;
        }

        // Accepts only positive counts: "0" and "-5" show the hint, while "12" is sent as 12.
        if (coinCount < 0 || coinCount == 0) {
            ToastUtil.showToast(this, getString(R.string.machine_pulase_coins_min_hint));
            return;
        }

        showLoading("");

        // Only success is overridden, and the input stays as typed until that arrives.
        // AppState.getCurrentUser() is dereferenced here, so a current user must exist before
        // saving.
        UpdatePulseCoinsTask task = new UpdatePulseCoinsTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(MSG_SAVE_DONE);
            }
        }, coinCount, deviceId, AppState.getCurrentUser().getLevel());

        HttpTaskManager.getInstance().submitTask(task);

    }


    @Override
    public void onBackPressed() {
        // Back closes without saving.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
