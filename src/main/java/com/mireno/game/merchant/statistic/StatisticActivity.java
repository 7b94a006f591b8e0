/*
 * Builds a read-only page of six titled rows and fills them from one store statistics request.
 * onCreate finds the rows, titles them and hides their arrows. Each onResume calls loadStats,
 * which shows a loading indicator and submits a StoreHomePageTask to HttpTaskManager. Success
 * hands the reply to showStats, which writes one value per row; an error only toasts the message,
 * so the rows keep what they showed before.
 */
package com.mireno.game.merchant.statistic;

import android.os.Bundle;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.MerchantDetailItem;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import app.model.BaseResponse;
import callback.ResponseCallback;
import merchant.model.HomePageStats;
import merchant.request.StoreHomePageTask;

/**
 * 数据统计：当前门店今日的营业额、币数、彩票数和用户数（StoreHomePageTask），每次回到本页时刷新。
 */
public class StatisticActivity extends BaseMerchantActivity {

    private BackBarView backBar;
    private MerchantDetailItem storeItem;
    private MerchantDetailItem turnoverItem;
    private MerchantDetailItem coinItem;
    private MerchantDetailItem couponItem;
    private MerchantDetailItem userItem;
    private MerchantDetailItem newUserItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        storeItem = (MerchantDetailItem) findViewById(R.id.item_store);
        turnoverItem = (MerchantDetailItem) findViewById(R.id.item_turnover);
        coinItem = (MerchantDetailItem) findViewById(R.id.item_coins);
        couponItem = (MerchantDetailItem) findViewById(R.id.item_coupons);
        userItem = (MerchantDetailItem) findViewById(R.id.item_users);
        newUserItem = (MerchantDetailItem) findViewById(R.id.item_new_users);

        backBar.setTitle(R.string.game_statistic_title);
        backBar.setBackClickListener(clickListener);

        setupItem(storeItem, R.string.game_statistic_store);
        setupItem(turnoverItem, R.string.game_statistic_turnover);
        setupItem(coinItem, R.string.game_statistic_coins);
        setupItem(couponItem, R.string.game_statistic_coupons);
        setupItem(userItem, R.string.game_statistic_users);
        setupItem(newUserItem, R.string.game_statistic_new_users);
    }

    /**
     * The rows only display values, so the arrow that would hint at a further screen is hidden.
     */
    private void setupItem(MerchantDetailItem item, int titleRes) {
        item.setTitle(getString(titleRes));
        item.setArrowVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first start, so each visit submits a
        // fresh request.
        loadStats();
    }

    private void loadStats() {
        showLoading("");
        // The callback gets the loadingDialog that showLoading just opened; onSuccess casts the
        // reply to HomePageStats before passing it on.
        StoreHomePageTask task = new StoreHomePageTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                showStats((HomePageStats) response);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.show(StatisticActivity.this, message);
            }
        });
        HttpTaskManager.getInstance().submitTask(task);
    }

    private void showStats(HomePageStats stats) {
        // A reply can arrive after the user has left; a finishing screen or a null reply is
        // skipped, leaving the previous values shown.
        if (isFinishing() || stats == null) {
            return;
        }
        storeItem.setValue(stats.getStoreName());
        // Only the turnover goes through StringUtil.formatAmount; the counts below use
        // String.valueOf, so zero shows as "0".
        turnoverItem.setValue(StringUtil.formatAmount(stats.getTodayTurnover()));
        coinItem.setValue(String.valueOf(stats.getTodayCoins()));
        couponItem.setValue(String.valueOf(stats.getTodayCoupons()));
        userItem.setValue(String.valueOf(stats.getTodayUser()));
        newUserItem.setValue(String.valueOf(stats.getNewUser()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click on the view with id back_btn closes the screen.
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
