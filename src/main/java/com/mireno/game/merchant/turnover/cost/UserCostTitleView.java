/*
 * A white 48dp title bar for the user cost list. A button in it opens an explanatory image dialog.
 * Every constructor calls initView, which inflates the bar contents into this view and attaches
 * the click listener. The dialog is created on the first click and then reused. dismissDialog lets
 * the owning fragment close it.
 */
package com.mireno.game.merchant.turnover.cost;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.cyneno.common.ToastUtil;

public class UserCostTitleView extends LinearLayout {

    private LinearLayout payButton;
    private WhyDialog whyPayDialog;

    public UserCostTitleView(Context context) {
        super(context);
        initView();
    }

    public UserCostTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserCostTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserCostTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        // The width fills the parent and the height is fixed at 48dp converted to pixels. These
        // params are replaced if the parent applies its own layout params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ToastUtil.dip2px(getContext(), 48.0F)));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, the title layout is added to this view, and btn_pay is
        // looked up among the new children.
        payButton = (LinearLayout) inflater.inflate(R.layout.include_user_cost_title, this, true).findViewById(R.id.btn_pay);
        // Instance field initialisers run before the constructor body, so clickListener is already
        // set when initView is called from a constructor.
        payButton.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_pay:
                    // The dialog is built on the first tap and kept. Later taps reuse it and set
                    // the image again before showing it.
                    if(whyPayDialog == null) {
                        whyPayDialog = new WhyDialog(getContext());
                    }
                    whyPayDialog.setImageRes(R.mipmap.icon_why_real_pay);
                    whyPayDialog.show();
                    break;
            }
        }
    };

    public void dismissDialog() {
        // If the button was never tapped, no dialog exists and nothing happens.
        if(whyPayDialog != null) {
            whyPayDialog.dismiss();
        }
    }
}
