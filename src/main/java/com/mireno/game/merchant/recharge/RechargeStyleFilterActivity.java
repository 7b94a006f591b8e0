/*
 * Lets the user pick one of two recharge filter types and returns the choice to the caller.
 * Tapping either option stores its constant in filterType and redraws the check mark. The bar's
 * right text then returns the choice as the int extra "extra.filter" with RESULT_OK, while back
 * returns RESULT_CANCELED. Confirming before any choice only shows a hint toast.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.common.ToastUtil;

public class RechargeStyleFilterActivity extends BaseMerchantActivity {
    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    public static final int FILTER_RECHARGE = 0;
    public static final int FILTER_DIRECT = 1;

    private TextView rechargeButton;
    private TextView directButton;
    /**
     * -1 means nothing is chosen yet; it is the only value the confirm case rejects, and
     * refreshSelection leaves both options unmarked for it.
     */
    private int filterType = -1;
    private BackBarView backBar;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.right_text:
                    // Uses return rather than break, so the activity stays open with no result
                    // set.
                    if (filterType == -1) {
                        ToastUtil.showMessage(RechargeStyleFilterActivity.this, getString(R.string.game_rearge_style_filter_hint));
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("extra.filter", filterType);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case R.id.btn_recharge:
                    filterType = FILTER_RECHARGE;
                    refreshSelection();
                    break;
                case R.id.btn_drict:
                    filterType = FILTER_DIRECT;
                    refreshSelection();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_filter);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        rechargeButton = (TextView) findViewById(R.id.btn_recharge);
        directButton = (TextView) findViewById(R.id.btn_drict);

        rechargeButton.setOnClickListener(clickListener);
        directButton.setOnClickListener(clickListener);

        backBar.setBackClickListener(clickListener);
        backBar.setRightClickListener(clickListener);

        // With filterType still -1 this hits the default case, so the screen opens with neither
        // option checked.
        refreshSelection();

    }

    /**
     * Marks one option and clears the other: choosing FILTER_DIRECT after FILTER_RECHARGE moves
     * the icon from the recharge button to the direct button.
     */
    private void refreshSelection() {
        switch (filterType) {
            case FILTER_RECHARGE:
                showCheckedDrawable(rechargeButton);
                clearDrawable(directButton);
                break;
            case FILTER_DIRECT:
                clearDrawable(rechargeButton);
                showCheckedDrawable(directButton);
                break;
            default:
                break;
        }
    }

    private void clearDrawable(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    private void showCheckedDrawable(TextView textView) {
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_turnover_filter_checked);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum width and height first; without bounds the icon would have no size.
        rightDrawable.setBounds(new Rect(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight()));
        // The icon goes in the right slot, and the other three slots are cleared.
        textView.setCompoundDrawables(null, null, rightDrawable, null);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
