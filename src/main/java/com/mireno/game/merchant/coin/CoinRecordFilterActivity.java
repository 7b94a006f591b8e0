/*
 * A screen where the user picks one coin-record status filter and hands it back to the caller. The
 * starting value is read from the launching intent's "extra.filter" extra. The matching option
 * shows a check icon, and tapping an option only changes filterType and moves the check. The bar's
 * right action returns RESULT_OK with the selection under "extra.filter". Back returns
 * RESULT_CANCELED with no data, so the caller must keep its old filter.
 */
package com.mireno.game.merchant.coin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;

/**
 * 账户流水筛选
 */
public class CoinRecordFilterActivity extends BaseMerchantActivity {
    private BackBarView backBar;

    private TextView allButton;
    private TextView ingButton;
    private TextView normalButton;
    private TextView blockButton;
    private TextView returnedButton;

    /**
     * The selection that will be returned; it holds one of the CoinRecord STATUS_* values.
     */
    private int filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_filter);

        backBar = (BackBarView) findViewById(R.id.back_bar);

        allButton = (TextView) findViewById(R.id.btn_all);
        ingButton = (TextView) findViewById(R.id.btn_ing);
        normalButton = (TextView) findViewById(R.id.btn_normal);
        blockButton = (TextView) findViewById(R.id.btn_block);
        returnedButton = (TextView) findViewById(R.id.btn_returned);

        allButton.setOnClickListener(clickListener);
        ingButton.setOnClickListener(clickListener);
        normalButton.setOnClickListener(clickListener);
        blockButton.setOnClickListener(clickListener);
        returnedButton.setOnClickListener(clickListener);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        // Without the extra the screen opens with STATUS_ING checked.
        filterType = getIntent().getIntExtra("extra.filter", CoinRecord.STATUS_ING);
        updateFilterSelection();
    }

    /**
     * Checks exactly one option and clears the rest for each known STATUS_* value; a value outside
     * the switch changes no button.
     */
    private void updateFilterSelection() {
        switch (filterType) {
            case CoinRecord.STATUS_ALL: // 全部.
                showChecked(allButton);
                clearChecked(ingButton);
                clearChecked(normalButton);
                clearChecked(blockButton);
                clearChecked(returnedButton);
                break;

            case CoinRecord.STATUS_BLOCK: // 投币异常.
                clearChecked(allButton);
                clearChecked(ingButton);
                clearChecked(normalButton);
                showChecked(blockButton);
                clearChecked(returnedButton);
                break;
            case CoinRecord.STATUS_NORMAL: // 正常成功.
                clearChecked(allButton);
                clearChecked(ingButton);
                showChecked(normalButton);
                clearChecked(blockButton);
                clearChecked(returnedButton);
                break;
            case CoinRecord.STATUS_ING: // 投币中.
                clearChecked(allButton);
                showChecked(ingButton);
                clearChecked(normalButton);
                clearChecked(blockButton);
                clearChecked(returnedButton);
                break;
            case CoinRecord.STATUS_RETURNED: // 已退币.
                clearChecked(allButton);
                clearChecked(ingButton);
                clearChecked(normalButton);
                clearChecked(blockButton);
                showChecked(returnedButton);
                break;
        }
    }

    /**
     * Removes the compound drawables on all four sides of the option.
     */
    private void clearChecked(TextView button) {
        button.setCompoundDrawables(null, null, null, null);
    }

    /**
     * The drawable comes from getDrawable, and its bounds are set here because
     * setCompoundDrawables draws with the bounds already on the drawable.
     */
    private void showChecked(TextView button) {
        Drawable checkDraw = getResources()
                .getDrawable(R.mipmap.icon_turnover_filter_checked);
        checkDraw.setBounds(new Rect(0, 0, checkDraw.getMinimumWidth(),
                checkDraw.getMinimumHeight()));
        // The check mark goes on the right side only.
        button.setCompoundDrawables(null, null, checkDraw, null);
    }

    @Override
    public void onBackPressed() {
        // No intent is attached, so the caller gets no filter value.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * A single listener serves the back bar and all five options, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;

                // Returns whatever option is checked right now; option taps before this only
                // change local state.
                case R.id.right_text: {
                    Intent intent = new Intent();
                    intent.putExtra("extra.filter", filterType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

                // Each option case sets filterType and then redraws the checks, so what is shown
                // always matches what will be returned.
                case R.id.btn_all: {
                    filterType = CoinRecord.STATUS_ALL;
                    updateFilterSelection();
                }
                break;

                case R.id.btn_ing: {
                    filterType = CoinRecord.STATUS_ING;
                    updateFilterSelection();
                }
                break;

                case R.id.btn_normal: {
                    filterType = CoinRecord.STATUS_NORMAL;
                    updateFilterSelection();
                }
                break;

                case R.id.btn_block: {
                    filterType = CoinRecord.STATUS_BLOCK;
                    updateFilterSelection();
                }
                break;

                case R.id.btn_returned: {
                    filterType = CoinRecord.STATUS_RETURNED;
                    updateFilterSelection();
                }
                break;
            }
        }
    };

    /**
     * The status bar uses game_2f89ff.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
