/*
 * Header view of the shop tab that shows the store name together with today's turnover, total
 * users, new users, coins and coupons from a HomePageStats, and opens the shop list when btn_trans
 * is tapped. MainShopFragment fills it through setShopBean after each stats load.
 */
package com.mireno.game.merchant.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.main.ShopListActivity;
import com.cyneno.common.StringUtil;

import merchant.model.HomePageStats;

public class ShopMainInfoView extends LinearLayout{
    private TextView shopName;
    private TextView transButton;

    private TextView todaySale;
    private TextView todayUserTotal;
    private TextView todayUserNew;
    private TextView todayCoin;
    private TextView todayCoupon;

    public ShopMainInfoView(Context context) {
        super(context);
        initView();
    }

    public ShopMainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShopMainInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Targets LOLLIPOP because the four-argument LinearLayout constructor exists only from that
     * API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShopMainInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Every constructor inflates the same layout into this view, so the fields are set
        // whichever constructor the inflater or code uses.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_main_info, this, true);

        shopName = (TextView) rootView.findViewById(R.id.shop_name);
        transButton = (TextView) rootView.findViewById(R.id.btn_trans);

        todaySale = (TextView) rootView.findViewById(R.id.txt_today_sale);
        todayUserTotal = (TextView) rootView.findViewById(R.id.txt_today_user_total);
        todayUserNew = (TextView) rootView.findViewById(R.id.txt_today_user_new);
        todayCoin = (TextView) rootView.findViewById(R.id.txt_today_coin);
        todayCoupon = (TextView) rootView.findViewById(R.id.txt_today_coupon);

        transButton.setOnClickListener(clickListener);
    }

    public void setShopBean(HomePageStats bean) {
        // A null bean leaves the previous figures on screen.
        if (bean == null) {
            return;
        }

        shopName.setText(bean.getStoreName());
        // Turnover goes through StringUtil.formatAmount while the counts are shown as plain
        // numbers via String.valueOf.
        todaySale.setText(StringUtil.formatAmount(bean.getTodayTurnover()));
        todayUserTotal.setText(String.valueOf(bean.getTodayUser()));
        todayUserNew.setText(String.valueOf(bean.getNewUser()));
        todayCoin.setText(String.valueOf(bean.getTodayCoins()));
        todayCoupon.setText(String.valueOf(bean.getTodayCoupons()));
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check limits the action to btn_trans, and the activity starts from this
            // view's context.
            if (v.getId() == R.id.btn_trans) {
                Intent intent = new Intent(getContext(), ShopListActivity.class);
                getContext().startActivity(intent);
            }
        }
    };
}
