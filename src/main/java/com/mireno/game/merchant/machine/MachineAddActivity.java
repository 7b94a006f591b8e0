/*
 * Takes a device number from the user and opens DeviceDetailsActivity with a new DevEquInfoEntity
 * that holds only that number. The number is passed through uiHandler before the details screen
 * starts. This screen stays underneath and finishes when bus event 6 arrives, which
 * DeviceDetailsActivity posts after a successful add. The bus registration spans onCreate to
 * onDestroy.
 */
package com.mireno.game.merchant.machine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.machine.entity.DevEquInfoEntity;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.MaxLengthWatcher;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

/**
 * 新增游戏机 页面
 * 
 */
public class MachineAddActivity extends BaseMerchantActivity implements BusListener
{
    private final int MSG_ADD_DEVICE = 1;
    private BackBarView backBar;
    private EditText inputView;
    private Button addButton;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ADD_DEVICE) {
                Intent intent = new Intent(MachineAddActivity.this, DeviceDetailsActivity.class);
                // Every field except the device number keeps the entity's default;
                // DeviceDetailsActivity loads the rest from the server by that number.
                DevEquInfoEntity devEquInfo = new DevEquInfoEntity();
                devEquInfo.setDevice_no((String)msg.obj);
                intent.putExtra(DeviceDetailsActivity.EXTRA_MACHINE_BUNDLE, devEquInfo);
                startActivity(intent);// 新增游戏机
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.back_btn:// 返回
                onBackPressed();
                break;
            case R.id.btn_add:// 添加按钮
                submitDeviceNo();// 提交
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_add);
        EventBus.getInstance().register(this);// 注册
        backBar = (BackBarView) findViewById(R.id.back_bar);
        inputView = (EditText) findViewById(R.id.input);
        addButton = (Button) findViewById(R.id.btn_add);
        backBar.setBackClickListener(clickListener);
        addButton.setOnClickListener(clickListener);// 添加点击
        inputView.addTextChangedListener(new MaxLengthWatcher(inputView,
                "^[A-Za-z]*$", 9));
    }

    private void submitDeviceNo() {
        String deviceNo = inputView.getText().toString().trim(); // 游戏机号
        // Only text that is empty after trimming is rejected here. An unknown number is caught
        // later by the lookup in DeviceDetailsActivity, which shows a toast and closes.
        if (deviceNo.length() == 0) {
            ToastUtil.showResource(getApplicationContext(), R.string.game_machine_add_hini);
            return;
        }
        Message msg = uiHandler.obtainMessage();
        msg.what = MSG_ADD_DEVICE;
        msg.obj = deviceNo;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);// 取消注册
    }

    @Override
    public void onEvent(BusEvent busEvent) {
        switch (busEvent.getType()) {
        // Event 6 follows a successful add, so this screen finishes as well and the user lands on
        // the screen below it.
        case 6:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
