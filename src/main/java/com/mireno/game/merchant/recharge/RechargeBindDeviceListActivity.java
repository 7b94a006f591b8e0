/*
 * Lists the devices linked to one recharge configuration, whose id arrives as an int extra under
 * RECHARGE_CONFIG_ID_EXTRA, or -1 when the extra is absent. The id is handed to the adapter before
 * the adapter is attached, and the list refreshes on every onResume. Tapping a row opens
 * MachineDetailActivity with that row item's sort index as the machine id. Users of rank 1 see a
 * different header text for the name column.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.recharge.ui.RechargeDeviceAdapter;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.machine.detail.MachineDetailActivity;
import com.mireno.game.merchant.recharge.http.module.RechargeSettingBean;
import com.cyneno.common.ToastUtil;

public class RechargeBindDeviceListActivity extends BaseMerchantActivity {
    private BackBarView backBar;
    private PullToReflashView deviceListView;
    private RechargeDeviceAdapter deviceAdapter;
    private TextView nameText;
    /**
     * The intent key under which callers put the configuration id as an int.
     */
    public static String RECHARGE_CONFIG_ID_EXTRA = "RechargeBindDeviceListActivity.RechargeconfigId";

    /**
     * Receives both back-bar taps, but only the back_btn id leads to an action.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Set to -1 when the extra is missing and passed to the adapter unchanged.
     */
    private int rechargeConfigId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_bind_device_list);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameText = (TextView) findViewById(R.id.text_name);
        deviceListView = (PullToReflashView) findViewById(R.id.pull_reflash);
        // Draws a 1 dp divider, converted to pixels for this screen's density.
        deviceListView.setDivider(getResources().getColor(R.color.fire_main_bg), ToastUtil.dpToPx(this, 1.0F));
        // An empty-state view carrying the no-data note, handed to the adapter.
        MerchantNoDataView view = new MerchantNoDataView(MerchantApp.getAppContext());
        view.setNote(getString(R.string.game_list_no_data));
        deviceAdapter = new RechargeDeviceAdapter(MerchantApp.getAppContext(), view, deviceListView.getListView());
        deviceAdapter.initLoadingView(findViewById(R.id.title_exchange));
        Intent intent = getIntent();
        rechargeConfigId = intent.getIntExtra(RECHARGE_CONFIG_ID_EXTRA, -1);
        // Must come after the adapter is built and the id is read; calling it earlier would hit a
        // null adapter or pass the default 0.
        applyConfigId();

        deviceListView.setAdapter(deviceAdapter);
        bindListeners();
        // Reads the current user with no null check; rank 1 changes only the header text.
        if (AppState.getCurrentUser().getRank() == 1) {
            nameText.setText(getString(R.string.game_device_name_type));
        }
    }

    private void openMachineDetail(int id) {
        Intent intent = new Intent(this, MachineDetailActivity.class);
        intent.putExtra("machine.id", id);
        startActivity(intent);
    }

    private void applyConfigId() {
        deviceAdapter.setDeviceId(rechargeConfigId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume that arrives without a built adapter.
        if (deviceAdapter != null) {
            deviceAdapter.refresh();
        }
    }

    private void bindListeners() {
        backBar.setBackClickListener(backClickListener);
        backBar.setRightClickListener(backClickListener);

        deviceListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows for which the adapter returns null are ignored.
                RechargeSettingBean item = deviceAdapter.getRechargeItem(position);
                if (item != null) {
                    // The item's sort index is what gets passed to the detail screen under
                    // "machine.id".
                    openMachineDetail(item.getSortIndex());
                }
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
