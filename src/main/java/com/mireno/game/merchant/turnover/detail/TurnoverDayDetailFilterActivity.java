/*
 * Lets the user pick one of five filter codes, 0 to 4, and returns the choice to the caller. The
 * starting code comes from the "extra.filter" extra. Each option button sets currentFilter, and
 * refreshFilterState then moves the check mark to that button. The confirm button returns
 * RESULT_OK with the code under the same key, while the back button and the back press return
 * RESULT_CANCELED. Nothing is returned until one of these is pressed, so tapping options changes
 * only this screen.
 */
package com.mireno.game.merchant.turnover.detail;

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
 * 流水日详情筛选界面
 */
public class TurnoverDayDetailFilterActivity extends BaseMerchantActivity {

    private BackBarView backBar;

    private TextView btnAll;//全部
    private TextView btnPlatform;//平台
    private TextView btnServer;//店员

    private TextView btnBoth;//平台和店员
    private TextView btnNone;//无优惠券

    /**
     * Selected filter code, 0 to 4, each matching one option button.
     */
    private int currentFilter;//当前

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_day_detail_filter);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        btnAll = (TextView) findViewById(R.id.btn_all);
        btnPlatform = (TextView) findViewById(R.id.btn_platform);
        btnServer = (TextView) findViewById(R.id.btn_server);
        btnBoth = (TextView) findViewById(R.id.btn_both);
        btnNone = (TextView) findViewById(R.id.btn_none);

        btnAll.setOnClickListener(clickListener);
        btnPlatform.setOnClickListener(clickListener);
        btnServer.setOnClickListener(clickListener);
        btnBoth.setOnClickListener(clickListener);
        btnNone.setOnClickListener(clickListener);

        backBar.setBackClickListener(clickListener);
        // Right clicks go to the same listener, which treats the right_text id as confirm.
        backBar.setRightClickListener(clickListener);

        //默认
        currentFilter = getIntent().getIntExtra("extra.filter", 0);
        // The code read from the intent, 0 when absent, is marked before any tap.
        refreshFilterState();
    }

    private void refreshFilterState() {
        // Each case checks exactly one button and clears the other four; a code outside 0 to 4
        // matches no case and leaves the marks as they were.
        switch (currentFilter) {
            case 0://全部
                setCheckedDrawable(btnAll);
                clearDrawable(btnPlatform);
                clearDrawable(btnServer);
                clearDrawable(btnBoth);
                clearDrawable(btnNone);
                break;

            case 1://平台
                clearDrawable(btnAll);
                setCheckedDrawable(btnPlatform);
                clearDrawable(btnServer);
                clearDrawable(btnBoth);
                clearDrawable(btnNone);
                break;

            case 2://店员
                clearDrawable(btnAll);
                clearDrawable(btnPlatform);
                setCheckedDrawable(btnServer);
                clearDrawable(btnBoth);
                clearDrawable(btnNone);
                break;

            case 3://平台和店员
                clearDrawable(btnAll);
                clearDrawable(btnPlatform);
                clearDrawable(btnServer);
                setCheckedDrawable(btnBoth);
                clearDrawable(btnNone);
                break;

            case 4://都没有
                clearDrawable(btnAll);
                clearDrawable(btnPlatform);
                clearDrawable(btnServer);
                clearDrawable(btnBoth);
                setCheckedDrawable(btnNone);
                break;
        }
    }

    private void clearDrawable(TextView textView) {
        // Clears all four compound drawables, not only the right one.
        textView.setCompoundDrawables(null, null, null, null);
    }

    private void setCheckedDrawable(TextView textView) {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_turnover_filter_checked);
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        drawable.setBounds(new Rect(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()));

        // The check mark goes in the right-hand slot.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.back_btn://取消，直接关闭
                    onBackPressed();
                    break;

                case R.id.right_text://确定

                    Intent intent = new Intent();
                    intent.putExtra("extra.filter", currentFilter);
                    // Same key the day screen reads, so the key must be changed on both sides
                    // together.
                    setResult(RESULT_OK, intent);
                    finish();

                    break;

                case R.id.btn_all://全部
                    // Option taps only change the local choice and redraw the marks; the result is
                    // sent on confirm.
                    currentFilter = 0;
                    refreshFilterState();
                    break;

                case R.id.btn_platform://平台
                    currentFilter = 1;
                    refreshFilterState();
                    break;

                case R.id.btn_server://店员
                    currentFilter = 2;
                    refreshFilterState();
                    break;

                case R.id.btn_both://平台和店员
                    currentFilter = 3;
                    refreshFilterState();
                    break;

                case R.id.btn_none://无优惠券
                    currentFilter = 4;
                    refreshFilterState();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set explicitly so the caller keeps its current filter.
        setResult(RESULT_CANCELED);
        finish();
    }
}
