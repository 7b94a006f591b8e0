/*
 * Detail screen for one recharge package: it shows the package's type, style and name above a
 * device list, with buttons to edit the style or name, add an item and open the bound devices. The
 * package id comes from the intent and is passed to RechargePackageDetailAdapter, which reloads on
 * each resume. When the adapter reports changed data, packageBean is replaced with its detail data
 * and a handler message refreshes the texts. The edit actions build beans from packageBean or
 * configId and open the matching screen without finishing this one, so returning here triggers a
 * reload.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.recharge.ui.RechargePackageDetailAdapter;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.BaseListAdapter;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListBean;
import com.mireno.game.merchant.recharge.http.module.RechargeDeviceListItemBean;
import com.cyneno.common.ToastUtil;

public class RechargePackageDetailActivity extends BaseMerchantActivity {
    /**
     * Key for the package id read in onCreate; RechargePackageAddDirectActivity uses it to pass
     * the new combo id.
     */
    public static String packageIdExtra = "package.id";
    /**
     * Same key string as RechargePackageAddActivity.EXTRA_RECHARGE_PACK.
     */
    public static String configIdExtra = "userRechargeconfigId";
    /**
     * Null until the adapter first reports data; the click actions that read it check for null
     * first.
     */
    private RechargeDeviceListBean packageBean;
    private TextView nameText;
    private TextView styleText;
    private TextView styleButton;
    private TextView nameButton;
    private TextView styleNameText;
    private TextView addButton;
    private View deviceListButton;
    private NoteViewHolder deviceListHelper;

    /**
     * Package id from the intent, 0 when missing; it is passed to the adapter and to the name and
     * item screens.
     */
    private int configId;
    private BackBarView backBar;
    private ListView listView;
    private RechargePackageDetailAdapter packageAdapter;

    /**
     * 初始化
     */
    private final int initialState = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == initialState) {
                refreshTexts();
            }
        }
    };

    private void refreshTexts() {
        // The package type is read from getPageSize: 1 (direct) selects the direct-style text,
        // any other value the game_recharge_start_style text.
        int styleId = packageBean.getPageSize();
        String style;
        if (styleId == 1) {
            style = getString(R.string.game_recharge_start_style_direct);
        } else {
            style = getString(R.string.game_recharge_start_style);
        }
        // Each format string takes one argument: first the type label, then the style name.
        nameText.setText(String.format(getString(R.string.game_recharge_pack_detail_name), style));
        styleText.setText(String.format(getString(R.string.game_recharge_pack_detail_style), packageBean.getStyleName()));
        styleNameText.setText(packageBean.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_detail);

        nameText = (TextView) findViewById(R.id.tv_detail_name);
        styleText = (TextView) findViewById(R.id.tv_detail_style);
        styleButton = (TextView) findViewById(R.id.btn_style);
        nameButton = (TextView) findViewById(R.id.btn_name);
        styleNameText = (TextView) findViewById(R.id.tv_style_name);
        addButton = (TextView) findViewById(R.id.add_btn);
        deviceListButton = findViewById(R.id.btn_device_list);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        listView = (ListView) findViewById(R.id.pull_reflash);

        backBar.setBackClickListener(clickListener);
        deviceListButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        styleButton.setOnClickListener(clickListener);
        nameButton.setOnClickListener(clickListener);
        // Read before setupList, because setupList passes it to the adapter constructor.
        configId = getIntent().getIntExtra(packageIdExtra, 0);
        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        deviceListHelper = new NoteViewHolder(findViewById(R.id.btn_device_list));

        setupList(noDataView);
    }

    private void setupList(MerchantNoDataView noDataView) {
        packageAdapter = new RechargePackageDetailAdapter(this, noDataView, listView, configId);
        packageAdapter.bindTitleViews(findViewById(R.id.title_count), findViewById(R.id.btn_device_list));
        listView.setAdapter(packageAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.fire_main_bg)));
        // The divider is one dp converted to pixels through the app context.
        listView.setDividerHeight(ToastUtil.dip2px(MerchantApp.getAppContext(), 1.0F));
        packageAdapter.setStateListener(new BaseListAdapter.StateListener() {
            @Override
            public void onDataChanged(boolean empty) {
                // The message is queued rather than handled at once. When this callback runs on
                // the main thread, the handler therefore sees packageBean already assigned by the
                // next line.
                handler.sendEmptyMessage(initialState);
                packageBean = packageAdapter.getDetailData();
            }

            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the texts after the style or name editors close.
        packageAdapter.loadData();
    }

    /**
     * packageBean is null until the first load completes, so the buttons that read it do
     * nothing before then.
     */
    private void openDeviceList() {
        // A negative id also blocks opening the device list.
        if (packageBean == null || packageBean.getId() < 0) return;
        Intent intent = new Intent(this, RechargeBindDeviceListActivity.class);
        intent.putExtra(RechargeBindDeviceListActivity.RECHARGE_CONFIG_ID_EXTRA, packageBean.getId());
        startActivity(intent);
    }

    private void editStyle() {
        if (packageBean == null) return;
        RechargePackBean rechargePackBean = new RechargePackBean();
        // The server id is what makes the editors update rather than create;
        // RechargePackageAddDirectActivity checks it for a value above 0.
        rechargePackBean.setServerId(packageBean.getId());
        // getPageNo carries the selected coin index and getPageSize the type, with 1 meaning
        // direct, the same value the add flow uses.
        rechargePackBean.setSelectedIndex(packageBean.getPageNo());
        if (packageBean.getPageSize() == 1) {
            openDirectEdit(rechargePackBean);
        } else {
            openRechargeEdit(rechargePackBean);
        }
    }

    private void openDirectEdit(RechargePackBean rechargePackBean) {
        Intent intent = new Intent(this, RechargePackageAddDirectActivity.class);
        intent.putExtra(RechargePackageAddDirectActivity.rechargePackBeanExtra, rechargePackBean);
        // This screen is not finished, so it resumes and reloads after the edit.
        startActivity(intent);
    }

    private void openRechargeEdit(RechargePackBean rechargePackBean) {
        Intent intent = new Intent(this, RechargePackAddRechargeActivity.class);
        intent.putExtra("rechargePackBean", rechargePackBean);
        startActivity(intent);
    }

    private void editName() {
        if (packageBean == null) return;
        Intent intent = new Intent(this, RechargePackageNameEditActivity.class);
        intent.putExtra("rechage.name", packageBean.getName());
        // Passes the id from the intent rather than packageBean.getId().
        intent.putExtra("rechargeconfigid", configId);
        startActivity(intent);

    }

    private void addProperty() {
        Intent intent = new Intent(this, RechargePackagePropertyAddActivity.class);
        RechargeDeviceListItemBean itemBean = new RechargeDeviceListItemBean();
        // The package id is passed in through setIsDeleted on an otherwise empty item bean.
        itemBean.setIsDeleted(configId);
        intent.putExtra("item.bean", itemBean);
        startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_device_list:
                    openDeviceList();
                    break;
                case R.id.btn_style:
                    editStyle();
                    break;
                case R.id.btn_name:
                    editName();
                    break;
                case R.id.add_btn:
                    addProperty();
                    break;
                case R.id.back_btn:
                    RechargePackageDetailActivity.this.onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected int getStatusBarColor() {
        // Same status bar colour as the other recharge package screens.
        return R.color.game_2f89ff;
    }
}
