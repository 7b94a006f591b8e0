/*
 * Lets a merchant pick one recharge package for a device from two lists, then either binds it to
 * the device on the server or hands it back to the calling screen. The caller picks the mode
 * through the page result code extra: code 3 only returns the choice, and any other value sends a
 * bind request with the package's config id and the device id. On each resume the "before" adapter
 * reloads, and its data-changed callback posts message 2, which copies that adapter's packages
 * into the filtered direct adapter, so the direct list depends on the first one having loaded.
 * Clicking a row in either list clears the other list's selection, so only one package is selected
 * across both. Network callbacks post messages to a handler, so toasts and finishing happen on the
 * thread that created the activity.
 */
package com.mireno.game.merchant.machine.detail.typeSelect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import app.recharge.ui.RechargePackageSelectAdapter;
import app.recharge.ui.RechargePackageSelectFilteredAdapter;
import recharge.RechargeListType;

import app.device.request.BindRechargeTask;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.recharge.http.module.PackageBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.NullSafeUtil;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.AutoHeightListView;

import callback.ResponseCallback;
import app.model.BaseResponse;

/**
 * 机台配置选择页面
 */
public class MachineRechargeSelectActivity extends BaseMerchantActivity {
    /**
     * Intent extra key for the mode code; onCreate reads it with a default of 0, and
     * finishWithResult later passes it back unchanged as the result code.
     */
    public static final String pageResultCodeKey = "page.result.code";
    /**
     * Intent extra key for the device id sent with the bind request; a missing extra yields 0.
     */
    public static String deviceIdKey = "device.id";
    private BackBarView backBar;

    private AutoHeightListView rechargeIngList;
    private AutoHeightListView rechargeBeforeList;
    private NoteViewHolder titleRechargeBefore;
    private NoteViewHolder titleRechargeIng;
    // 直充列表
    private RechargePackageSelectFilteredAdapter rechargeIngAdapter;
    private RechargePackageSelectAdapter rechargeBeforeAdapter;

    /**
     * Package last clicked in either list; it stays null until a row is clicked, and
     * submitRecharge checks for that before doing anything.
     */
    private PackageBean selectedMeal;
    private int deviceId;

    /**
     * Mode code from the intent; it is compared only with typeDirect here, so every other value,
     * including the default 0, takes the server bind path.
     */
    private int resultCode;
    private final int typeRechargeBefore = 1;
    private final int typeRechargeIng = 2;
    /**
     * Mode in which the page makes no request and returns the chosen package's name and id to the
     * caller.
     */
    private final int typeDirect = 3;

    /**
     * Runs the results of background callbacks: message 1 follows a successful bind, and message 2
     * follows a data change in the "before" adapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 绑定套餐
                case 1:
                    // After a bind succeeds the page closes without calling setResult, so in this
                    // mode the caller gets no extras.
                    ToastUtil.show(MachineRechargeSelectActivity.this, "套餐绑定成功");
                    MachineRechargeSelectActivity.this.finish();
                    break;
                // 将列表更新
                case 2:
                    // Hands the "before" adapter's full package list to the direct list each time
                    // that adapter reports a change; the direct list filters it and replaces its
                    // rows, so repeated reloads do not add to the list.
                    rechargeIngAdapter.setPackages(rechargeBeforeAdapter.getPackages());
                    rechargeIngAdapter.reload();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The back button discards the choice, and the right-hand title-bar text submits it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finishWithResult(false);
                    break;
                case R.id.right_text:
                    submitRecharge();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_recharge_select);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        titleRechargeIng = new NoteViewHolder(findViewById(R.id.title_recharge_ing));
        titleRechargeBefore = new NoteViewHolder(findViewById(R.id.title_recharge_before));
        rechargeIngList = (AutoHeightListView) findViewById(R.id.lv_recharge_ing);
        rechargeBeforeList = (AutoHeightListView) findViewById(R.id.lv_recharge_before);

        deviceId = getIntent().getIntExtra(deviceIdKey, 0);
        // Both extras default to 0 when absent; a result code of 0 means bind mode.
        resultCode = getIntent().getIntExtra(pageResultCodeKey, 0);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        MerchantNoDataView dataViewBefore = new MerchantNoDataView(this);
        MerchantNoDataView dataViewIng = new MerchantNoDataView(this);

        // Each adapter gets its own empty-state view; the "before" adapter uses the BEFORE list
        // type, and the filtered one uses DIRECT.
        rechargeBeforeAdapter = new RechargePackageSelectAdapter(this, dataViewBefore, rechargeIngList, RechargeListType.BEFORE);
        rechargeIngAdapter = new RechargePackageSelectFilteredAdapter(this, dataViewIng, rechargeBeforeList, RechargeListType.DIRECT);
        rechargeBeforeList.setAdapter(rechargeBeforeAdapter);
        rechargeIngList.setAdapter(rechargeIngAdapter);
        // Selecting a direct package resets the "before" adapter to position -1, so only one row
        // looks selected, then reads the chosen package back from the adapter rather than indexing
        // by position.
        rechargeIngList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rechargeIngAdapter.selectItem(position);
                rechargeBeforeAdapter.setSelectedPosition(-1);
                selectedMeal = rechargeIngAdapter.getSelectedItem();
            }
        });

        // The same rule applies the other way round: picking a "before" package clears the direct
        // list's selection before selectedMeal is replaced.
        rechargeBeforeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rechargeBeforeAdapter.selectItem(position);
                rechargeIngAdapter.setSelectedPosition(-1);
                selectedMeal = rechargeBeforeAdapter.getSelectedItem();
            }
        });

        initTitles();
        // Only onDataChanged does anything here; whatever the changed flag says, it posts message
        // 2 so the direct list is refilled on the handler's thread.
        rechargeBeforeAdapter.setStateListener(new BaseListAdapter.StateListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onDataChanged(boolean changed) {
                uiHandler.sendEmptyMessage(2);
            }
        });
    }


    private void initTitles() {
        titleRechargeBefore.setNote(getString(R.string.game_recharge_before));
        titleRechargeBefore.setBackgroundRes(R.color.white);

        titleRechargeIng.setNote(getString(R.string.game_recharge_derict));
        titleRechargeIng.setBackgroundRes(R.color.white);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes packages after returning from
        // another screen, and each reload sets off the direct-list copy again through the state
        // listener.
        rechargeBeforeAdapter.reload();
    }


    /**
     * With no selection it only shows a hint. In mode 3 it returns the selection at once.
     * Otherwise it shows a loading dialog, hands that dialog to the callback, and sends the bind
     * request.
     */
    private void submitRecharge() {
        if (selectedMeal == null) {
            ToastUtil.show(this, getString(R.string.game_mechine_recharge_select_right_hint));
            return;
        }
        if (resultCode == typeDirect) {
            finishWithResult(true);
        } else {
            showLoading("");
            BindRechargeTask task = new BindRechargeTask(new ResponseCallback(this, loadingDialog) {
                @Override
                public void onSuccess(BaseResponse r) {
                    // Success is posted to the handler instead of being handled in the callback,
                    // so the toast and finish run through handleMessage.
                    uiHandler.sendEmptyMessage(1);
                }
            }, selectedMeal.getRechargeconfigId(), deviceId);
            HttpTaskManager.getInstance().submitTask(task);
        }
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the back button, so in mode 3 the caller receives an empty name
        // and id 0.
        finishWithResult(false);
    }

    /**
     * In mode 3 this fills device_meal_name and device_meal_id. The id becomes 0 when resultOK is
     * false, nothing is selected, or the config id is 0 or less, and the name is empty in the
     * first two cases. Example: confirming a package with config id 12 returns 12 and its name,
     * while pressing back returns "" and 0. Other modes set no result.
     */
    public void finishWithResult(boolean resultOK) {
        if (resultCode == typeDirect) {
            Intent intent = new Intent();
            intent.putExtra("device_meal_name", resultOK && selectedMeal != null ? NullSafeUtil.orEmpty(selectedMeal.getPackName()) : "");
            intent.putExtra("device_meal_id", resultOK && (selectedMeal != null && selectedMeal.getRechargeconfigId() > 0) ? selectedMeal.getRechargeconfigId() : 0);
            // The result code sent back is the mode code itself, 3, not RESULT_OK.
            this.setResult(resultCode, intent);
        }
        this.finish();
    }
}
