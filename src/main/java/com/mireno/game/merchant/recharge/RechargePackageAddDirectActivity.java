/*
 * Second step for a direct-style package, used both to create a new package and to edit an
 * existing one. The RechargePackBean arrives in the intent, and a server id above 0 marks edit
 * mode. In edit mode onResume relabels the button and title and preselects the stored coin in the
 * grid, and confirming sends UpdateCombo. Otherwise the user must tap a grid cell first;
 * AddRechargeConfig is then submitted, and the combo id from a successful response opens
 * RechargePackageDetailActivity. The grid adapter owns the selection that is drawn and read back.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.recharge.ui.RechargePackageAdapter;
import recharge.AddRechargeConfig;
import recharge.UpdateCombo;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.recharge.http.module.RechargeStatusBean;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class RechargePackageAddDirectActivity extends BaseMerchantActivity {

    /**
     * Intent key under which the bean is read; RechargePackageDetailActivity passes the bean under
     * this constant.
     */
    public static final String rechargePackBeanExtra = "rechargePackBean";
    private TextView nextButton;
    private BackBarView backBar;
    private RechargePackBean packBean;
    private GridView styleGrid;
    private RechargePackageAdapter styleAdapter;
    /**
     * Grid position of the last tap, -1 until one happens; createPack uses it only as a gate,
     * while the coin value comes from the adapter.
     */
    private int selectedStyle = -1;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_btn) {
                RechargePackageAddDirectActivity.this.onBackPressed();
            } else if (id == R.id.tv_next_add) {
                // Edit mode skips the tap check, so an unchanged preselected coin can be saved.
                if (packBean.getServerId() > 0) {
                    updatePack();
                } else {
                    createPack();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_add_second);
        nextButton = (TextView) findViewById(R.id.tv_next_add);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        styleGrid = (GridView) findViewById(R.id.gv_product_style);

        // The bean must be present, since onResume and the click handler read it without a null
        // check.
        packBean = getIntent().getParcelableExtra(rechargePackBeanExtra);
        buildFunction();
        MerchantNoDataView noDataView = new MerchantNoDataView(this);
        styleAdapter = new RechargePackageAdapter(this, noDataView, styleGrid);
        styleGrid.setAdapter(styleAdapter);
        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedStyle = position;
                // The adapter keeps its own selected position for drawing and for getSelectedCoin,
                // and notifyDataSetChanged redraws the highlight.
                styleAdapter.setSelectedPosition(position);
                styleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the edit-mode labels and the default coin are applied again
        // before each reload.
        if (packBean.getServerId() > 0) {

            nextButton.setText(getString(R.string.game_recharge_pack_ok));
            backBar.setTitle(getString(R.string.game_recharge_style_edit));
            styleAdapter.setDefaultCoin(packBean.getSelectedIndex());

        }
        // Reloads the grid each time the screen comes back to the front.
        styleAdapter.loadData();
    }

    private void buildFunction() {
        backBar.setBackClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
    }

    private void updatePack() {
        int selectedCoin = styleAdapter.getSelectedCoin();
        // The bean is updated first because UpdateCombo takes the coin from it.
        packBean.setSelectedIndex(selectedCoin);
        // The loading dialog is handed to the callback below; only the update path shows one.
        showLoading("");
        ResponseCallback<BaseResponse> callback = new ResponseCallback<BaseResponse>
                (RechargePackageAddDirectActivity.this,loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the editor closes and the screen that opened it is shown again.
                RechargePackageAddDirectActivity.this.finish();
            }

            @Override
            public void onError(int status, String msg) {
                ToastUtil.showToast(RechargePackageAddDirectActivity.this, msg);
            }
        };
        UpdateCombo combo = new UpdateCombo(callback,packBean.getServerId(),packBean.getSelectedIndex());
        HttpTaskManager.getInstance().submitTask(combo);
    }

    private void createPack() {
        if (selectedStyle < 0) {
            ToastUtil.showToast(this, getString(R.string.game_recharge_add_style_hint));
        } else {
            int selectedCoin = styleAdapter.getSelectedCoin();
            // AddRechargeConfig receives the whole bean, so the coin must be stored in it before
            // the task is built.
            packBean.setSelectedIndex(selectedCoin);
            ResponseCallback callback = new ResponseCallback(this) {

                @Override
                public void onSuccess(BaseResponse response) {
                    // The response is cast to RechargeStatusBean to read the new combo id.
                    onCreated((RechargeStatusBean) response);
                }

                public void onCreated(RechargeStatusBean statusBean) {
                    int comboId = statusBean.getComboId();
                    openDetail(comboId);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToast(RechargePackageAddDirectActivity.this, s);
                }
            };
            AddRechargeConfig rechargeConfig = new AddRechargeConfig(callback, packBean);
            HttpTaskManager.getInstance().submitTask(rechargeConfig);
        }
    }

    private void openDetail(int comboId) {
        Intent intent = new Intent(this, RechargePackageDetailActivity.class);
        intent.putExtra(RechargePackageDetailActivity.packageIdExtra, comboId);
        startActivity(intent);
        // Finishing here means going back from the detail screen skips this form.
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
