/*
 * Lets the user pick a coin option for a recharge package and submit it, either as a new package
 * or as an edit. The package arrives as a parcelable RechargePackBean, and a server id above 0
 * marks an edit. An edit changes the button and bar texts, preselects the stored coin and submits
 * UpdateCombo; otherwise AddRechargeConfig is submitted with the whole bean. A successful edit
 * finishes this screen, while a successful add replaces it with the detail screen for the new
 * package id.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.recharge.ui.DirectCoinAdapter;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.mireno.game.merchant.recharge.http.module.RechargeStatusBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;

import recharge.AddRechargeConfig;
import recharge.UpdateCombo;

import app.model.BaseResponse;

/**
 * Add or edit recharge package
 */
public class RechargePackAddRechargeActivity extends BaseMerchantActivity {
    /**
     * The key under which callers must put a RechargePackBean; packBean is used without a null
     * check in onResume and the submit paths.
     */
    public static final String EXTRA_RECHARGE_PACK = "rechargePackBean";
    private BackBarView backBar;
    private PullToReflashView listView;
    private DirectCoinAdapter packAdapter;
    private TextView nextButton;

    private int mode = 1;
    private RechargePackBean packBean;
    /**
     * Stays -1 until a row is tapped; submitAdd refuses to submit while it is negative, and
     * submitEdit does not check it.
     */
    private int selectedPosition = -1;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.tv_next:
                    // The server id picks the path: for example, 12 leads to an edit and 0 leads
                    // to an add.
                    if (packBean.getServerId() > 0) {
                        submitEdit();
                    } else {
                        submitAdd();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_add_coin);

        nextButton = (TextView) findViewById(R.id.tv_next);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        listView = (PullToReflashView) findViewById(R.id.pull_reflash);
        // The bean is rebuilt from the parcel through CREATOR.
        packBean = (RechargePackBean) getIntent().getParcelableExtra(EXTRA_RECHARGE_PACK);

        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        packAdapter = new DirectCoinAdapter(this, noDataView, listView.getListView());
        listView.setAdapter(packAdapter);

        backBar.setBackClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // The position is kept both here, for the add check, and in the adapter, for
                // highlighting; notifyDataSetChanged redraws the rows.
                packAdapter.setSelectedPosition(position);
                packAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the edit texts and default coin are set before each reload
        // below.
        if (packBean.getServerId() > 0) {
            nextButton.setText(getString(R.string.game_recharge_pack_ok));
            backBar.setTitle(getString(R.string.game_recharge_style_edit));
            packAdapter.setDefaultCoin(packBean.getSelectedIndex());
        }
        // Runs after setDefaultCoin, so the default is already in place when the list loads.
        packAdapter.reload();
    }

    private void submitEdit() {
        // Takes the coin from the adapter rather than from selectedPosition, so an edit can be
        // submitted without tapping a row first.
        final int selectedCoin = packAdapter.getSelectedCoin();
        packBean.setSelectedIndex(selectedCoin);
        showLoading("");
        UpdateCombo task = new UpdateCombo(new ResponseCallback<BaseResponse>(RechargePackAddRechargeActivity.this,
                loadingDialog) {
            @Override
            public void onSuccess(BaseResponse result) {
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(RechargePackAddRechargeActivity.this, message);
            }

        }, packBean.getServerId(), packBean.getSelectedIndex());
        HttpTaskManager.getInstance().submitTask(task);
    }

    private void submitAdd() {
        if (selectedPosition < 0) {
            ToastUtil.showToast(this, getString(R.string.game_recharge_add_style_hint));
            return;
        }
        final int selectedCoin = packAdapter.getSelectedCoin();
        // Stored in the bean before the bean is sent, so the request carries the chosen coin.
        packBean.setSelectedIndex(selectedCoin);
        AddRechargeConfig task = new AddRechargeConfig(new ResponseCallback<RechargeStatusBean>(
                RechargePackAddRechargeActivity.this) {
            @Override
            public void onSuccess(RechargeStatusBean bean) {
                // The new package's id opens the detail screen.
                openDetail(bean.getComboId());
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(RechargePackAddRechargeActivity.this, message);
            }
        }, packBean);
        HttpTaskManager.getInstance().submitTask(task);

    }

    private void openDetail(int id) {
        Intent intent = new Intent(this, RechargePackageDetailActivity.class);
        intent.putExtra(RechargePackageDetailActivity.packageIdExtra, id);
        startActivity(intent);
        // Finishing after starting the detail screen means Back from the detail screen skips this
        // one.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
