/*
 * Shows the running figures of one scanned machine. onCreate reads the device id from the Intent
 * and closes the screen if the id is absent; otherwise it binds eight read-only detail rows and
 * requests the figures once. The reply fills every row in showWorkInfo, and the only other
 * interaction is the back button.
 */
package com.mireno.game.merchant.machine;

import android.os.Bundle;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.MerchantDetailItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import app.device.request.GetDeviceWorkInfoTask;
import app.model.BaseResponse;
import callback.ResponseCallback;
import machine.data.DeviceStatsHolder;

/**
 * 扫码查看机台状态：ShopScanner 扫到机台二维码后打开，显示该机台的运行数据（GetDeviceWorkInfoTask）。
 * The scanned id arrives in "extra.device.id"; without it the screen closes at once.
 */
public class ScanMachineActivity extends BaseMerchantActivity {

    /**
     * Callers must put the id under this key as an int, because onCreate reads it with getIntExtra
     * and any other type reads as 0.
     */
    public static final String EXTRA_DEVICE_ID = "extra.device.id";

    private BackBarView backBar;
    private MerchantDetailItem codeItem, statusItem, coinAveItem, userJoinItem, onlineCoinItem, offlineCoinItem, couponItem, rateItem;
    /**
     * Set once in onCreate and sent with the single request, and it is nonzero whenever the views
     * exist.
     */
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getIntExtra(EXTRA_DEVICE_ID, 0);
        // 0 is the default that getIntExtra returns, so an id of 0 cannot be told apart from no id
        // and is rejected as well.
        if (deviceId == 0) {
            ToastUtil.show(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            // Returning here skips setContentView, so no view lookups run on a screen that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_scan_machine);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        codeItem = initItem(R.id.item_code, R.string.game_scan_machine_no);
        statusItem = initItem(R.id.item_status, R.string.game_scan_machine_status);
        coinAveItem = initItem(R.id.item_coin_ave, R.string.game_scan_machine_coin_ave);
        userJoinItem = initItem(R.id.item_user_join, R.string.game_scan_machine_user_join);
        onlineCoinItem = initItem(R.id.item_coin_online, R.string.game_scan_machine_coin_online);
        offlineCoinItem = initItem(R.id.item_coin_offline, R.string.game_scan_machine_coin_offline);
        couponItem = initItem(R.id.item_coupon, R.string.game_scan_machine_coupons);
        rateItem = initItem(R.id.item_rate, R.string.game_scan_machine_rate);

        backBar.setTitle(R.string.game_scan_machine_title);
        // clickListener is a field initializer, so it already exists by the time onCreate runs.
        backBar.setBackClickListener(clickListener);
        // This call must come after every item is bound, because showWorkInfo writes into all
        // eight of them.
        loadWorkInfo();
    }

    /**
     * Each id must name a MerchantDetailItem in activity_scan_machine, or the cast fails. The
     * arrow is hidden because these rows only display values.
     */
    private MerchantDetailItem initItem(int viewId, int titleRes) {
        MerchantDetailItem item = (MerchantDetailItem) findViewById(viewId);
        item.setTitle(getString(titleRes));
        item.setArrowVisible(false);
        return item;
    }

    /**
     * No time range is sent, so the server reports over its default period.
     */
    private void loadWorkInfo() {
        showLoading("");
        // The dialog shown just before is passed to the callback together with the activity.
        GetDeviceWorkInfoTask task = new GetDeviceWorkInfoTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                showWorkInfo((DeviceStatsHolder) response);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(ScanMachineActivity.this, message);
            }
        }, deviceId, 0, 0);
        HttpTaskManager.getInstance().submitTask(task);
    }

    private void showWorkInfo(DeviceStatsHolder stats) {
        // The reply can arrive after the user has left. A null body leaves every row as initItem
        // set it, showing titles only.
        if (isFinishing() || stats == null) {
            return;
        }
        codeItem.setValue(NullSafeUtil.orEmpty(stats.getDeviceNo()));
        // As on the machine detail page: 0 is normal, anything else offline in the warning colour.
        if (stats.getStatus() == 0) {
            statusItem.setValue(getString(R.string.game_machine_status_normal));
            statusItem.setValueColor(getResources().getColor(R.color.game_323c47));
        } else {
            statusItem.setValue(getString(R.string.game_machine_status_offline));
            statusItem.setValueColor(getResources().getColor(R.color.game_fc577a));
        }
        // Only the average and the rate go through StringUtil; the counts and amounts are printed
        // as plain numbers with String.valueOf.
        coinAveItem.setValue(StringUtil.formatFloat(stats.getStoreDaysCoinAve()));
        userJoinItem.setValue(String.valueOf(stats.getUserJoin()));
        onlineCoinItem.setValue(String.valueOf(stats.getOnlineAmount()));
        offlineCoinItem.setValue(String.valueOf(stats.getOfflineAmount()));
        couponItem.setValue(String.valueOf(stats.getCoupons()));
        rateItem.setValue(StringUtil.formatPercent(stats.getReturnRate()));
    }

    /**
     * Only back_btn is handled, so any other view given this listener does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            }
        }
    };

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
