/*
 * Shows the fields of one record, passed in as a Serializable TurnoverDetailBean, and formats
 * amounts with StringUtil.formatFloat into string resources. onCreate finds the views and routes
 * the six help buttons and the back button to one listener. It then reads the bean and calls
 * bindData; a missing bean closes the screen before anything is bound. Each help button shows a
 * picture in a single WhyDialog, which is created on first use and then reused.
 */
package com.mireno.game.merchant.turnover.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单笔订单详情
 */
public class TurnoverOrderDetailActivity extends BaseMerchantActivity {

    /**
     * Key the day screen uses for the record extra.
     */
    public static final String EXTRA_BEAN = "turnover.bean";

    private final int requestCode = 1;

    private BackBarView backBar;

    private TextView txtTime;
    private TextView txtName;
    private TextView txtUserId;
    private TextView txtOrder;
    private TextView txtReal;
    private TextView txtPay;
    private TextView txtPlatformCoupon;//平台券
    private TextView txtServerCoupon;//店员券
    private TextView txtRedpage;
    private TextView txtServerFee;
    private TextView txtThirdParty;
    private TextView txtMethod;

    private TextView btnReal;
    private TextView btnPay;
    private TextView btnServerCoupon;//店员券
    private TextView btnPlatformCoupon;//平台券
    private TextView btnRedpage;
    private TextView btnServerFee;

    private WhyDialog whyDialog;

    private SimpleDateFormat timeFormat;
    private TurnoverDetailBean bean;

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_order_detail);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtUserId = (TextView) findViewById(R.id.txt_user_id);
        txtOrder = (TextView) findViewById(R.id.txt_order);
        txtReal = (TextView) findViewById(R.id.txt_real);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtServerCoupon = (TextView) findViewById(R.id.txt_server_coupon);
        txtPlatformCoupon = (TextView) findViewById(R.id.txt_platform_coupon);
        txtRedpage = (TextView) findViewById(R.id.txt_redpage);
        txtServerFee = (TextView) findViewById(R.id.txt_server_fee);
        txtThirdParty = (TextView) findViewById(R.id.txt_third_party);
        txtMethod = (TextView) findViewById(R.id.txt_method);

        btnReal = (TextView) findViewById(R.id.btn_real);
        btnPay = (TextView) findViewById(R.id.btn_pay);
        btnServerCoupon = (TextView) findViewById(R.id.btn_server_coupon);
        btnPlatformCoupon = (TextView) findViewById(R.id.btn_platform_coupon);
        btnRedpage = (TextView) findViewById(R.id.btn_redpage);
        btnServerFee = (TextView) findViewById(R.id.btn_server_fee);

        btnReal.setOnClickListener(clickListener);
        btnPay.setOnClickListener(clickListener);
        btnServerCoupon.setOnClickListener(clickListener);
        btnPlatformCoupon.setOnClickListener(clickListener);
        btnRedpage.setOnClickListener(clickListener);
        btnServerFee.setOnClickListener(clickListener);

        // Only the back click is set; the right side of the back bar has no listener here.
        backBar.setBackClickListener(clickListener);

        // getSerializableExtra returns null when the extra is absent, and the check below catches
        // that.
        bean = (TurnoverDetailBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        if (bean == null) {//数据出错，直接关闭界面
            ToastUtil.showToast(getApplicationContext(), R.string.fire_note_extra_empty);
            finish();
            // Returning here also skips creating timeFormat, which bindData needs.
            return;
        }

        timeFormat = new SimpleDateFormat("HH:mm:ss");
        bindData();
    }

    private void bindData() {
        timeFormat.format(new Date());
        bean.getCoupon();
        // Only the time of day is shown, in the default time zone.
        txtTime.setText(timeFormat.format(new Date(bean.getTime())));

        txtUserId.setText(String.valueOf(bean.getUserId()));
        txtName.setText(bean.getName());
        // The total price and the item count fill one format string.
        txtOrder.setText(getString(R.string.game_turnover_day_columns_price, StringUtil.formatFloat(bean.getTotalPrice()), bean.getCount()));
        txtReal.setText(getString(R.string.game_rmb_format, StringUtil.formatFloat(bean.getRealPrice())));
        txtPay.setText(getString(R.string.game_rmb_format, StringUtil.formatFloat(bean.getPayPrice())));
        // Types -1, 1 and 2 put the coupon on the platform line with its subsidy; for example
        // couponsType 1 with coupon 5 and subsidy 2 fills the platform text with the formatted 5
        // and 2, while the server line shows "-0.00".
        if (bean.getCouponsType() == -1 || bean.getCouponsType() == TurnoverDetailBean.COUPON_ACTIVITY || bean.getCouponsType() == TurnoverDetailBean.COUPON_ALL) {
            //平台券
            txtServerCoupon.setText("-0.00");//店员券
            txtPlatformCoupon.setText(getString(R.string.game_turnover_order_platform_content, StringUtil.formatFloat(bean.getCoupon()), StringUtil.formatFloat(bean.getCouponSubside())));
        }else {
            //店员券
            txtServerCoupon.setText(getString(R.string.game_turnover_order_minus, StringUtil.formatFloat(bean.getCoupon())));//店员券
            // Any other type, including 0, shows the coupon as a minus amount on the server line
            // and zeros on the platform line.
            txtPlatformCoupon.setText("-0.00(+0.00)");
        }
        // Red packet, fee and third-party settlement amounts all use the same minus format.
        txtRedpage.setText(getString(R.string.game_turnover_order_minus, StringUtil.formatFloat(bean.getRedpage())));
        txtServerFee.setText(getString(R.string.game_turnover_order_minus, StringUtil.formatFloat(bean.getServerFee())));
        txtThirdParty.setText(getString(R.string.game_turnover_order_minus, StringUtil.formatFloat(bean.getThirdParty())));
        setPayMethodText(bean.getPayMethod());
    }

    private void setPayMethodText(int payMethod) {
        // Only 1 and 3 have their own labels; 2 and any unknown code fall through to the WeChat
        // label.
        if (payMethod == TurnoverDetailBean.METHOD_ALIPAY) {//支付宝
            txtMethod.setText(getString(R.string.game_turnover_order_pay_method_alipay));
        } else if (payMethod == TurnoverDetailBean.METHOD_WECHAT_SERVICE) {//服务商微信
            txtMethod.setText(getString(R.string.game_turnover_order_pay_method_wechat_server));
        } else {//微信
            txtMethod.setText(getString(R.string.game_turnover_order_pay_method_wechat));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button and each of the six help buttons map to one case, and each help
            // button has its own picture.
            switch (v.getId()) {
                case R.id.back_btn://返回上一个界面
                    onBackPressed();
                    break;

                case R.id.btn_server_coupon://优惠券
                    showWhyDialog(R.mipmap.icon_why_shop_coupon);
                    break;

                case R.id.btn_platform_coupon://优惠券帮助
                    showWhyDialog(R.mipmap.icon_why_platform_coupon);
                    break;

                case R.id.btn_real://订单实收帮助
                    showWhyDialog(R.mipmap.icon_why_real_pay);
                    break;

                case R.id.btn_pay://您实收帮助
                    showWhyDialog(R.mipmap.icon_why_shop_real_income);
                    break;

                case R.id.btn_server_fee://手续费帮助
                    showWhyDialog(R.mipmap.icon_why_server_price);
                    break;

                case R.id.btn_redpage://红包优惠帮助
                    showWhyDialog(R.mipmap.icon_why_redpage);
                    break;
            }
        }
    };

    private void showWhyDialog(int resId) {
        // One dialog is created on first use and kept for later taps.
        if (whyDialog == null) {
            whyDialog = new WhyDialog(this);
        }

        // The picture is replaced even while the dialog is showing, and show is skipped in that
        // case so the dialog is not shown twice.
        whyDialog.setImageRes(resId);
        if (!whyDialog.isShowing()) {
            whyDialog.show();
        }
    }
}
