/*
 * First step of creating a recharge package: it collects a name and a style, then hands a
 * RechargePackBean to the screen for that style. Tapping the property row opens
 * RechargeStyleFilterActivity for a result. onActivityResult stores the returned value in
 * styleType and posts message 1, and the handler then updates the style label. submit checks both
 * inputs and fills the bean with configId from the launching intent, the trimmed name and
 * styleType. It then starts either the direct screen or the recharge screen and finishes this one.
 */
package com.mireno.game.merchant.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

public class RechargePackageAddActivity extends BaseMerchantActivity {
    /**
     * Intent key for the config id read in onCreate; it is the same string as
     * RechargePackageDetailActivity.configIdExtra.
     */
    public static String EXTRA_RECHARGE_PACK = "userRechargeconfigId";
    /**
     * Request code that onActivityResult matches to recognise results from the style picker.
     */
    private int styleRequestCode = 1;

    private BackBarView backBar;
    private LinearLayout propertyLayout;
    private TextView styleText;
    private EditText nameInput;
    private TextView nextButton;

    /**
     * -1 means no style has been picked yet, and submit refuses to continue while it stays -1.
     */
    private int styleType = -1;
    private int configId;
   /**
    * Style value that routes to the direct screen; any other picked value goes to the recharge
    * screen.
    */
   private final int directStyleValue = 1;

    /**
     * Created during construction on the main thread, so label updates posted from
     * onActivityResult run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is sent only from onActivityResult after a style was picked; style value 1
            // (direct) shows the direct-style text, any other value game_recharge_start_style.
            if (msg.what == 1) {
                if (styleType == directStyleValue) {
                    styleText.setText(getString(R.string.game_recharge_start_style_direct));
                } else {
                    styleText.setText(getString(R.string.game_recharge_start_style));
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.ll_package_property) {
                openStyleFilter();
            } else if (id == R.id.tv_pack_next) {
                submit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_package_add);

        propertyLayout = (LinearLayout) findViewById(R.id.ll_package_property);
        styleText = (TextView) findViewById(R.id.tv_pack_style);
        nameInput = (EditText) findViewById(R.id.et_pack_name);
        nextButton = (TextView) findViewById(R.id.tv_pack_next);
        backBar = (BackBarView) findViewById(R.id.back_bar);

        backBar.setBackClickListener(clickListener);
        propertyLayout.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        // A missing extra gives 0, which is then copied into the bean's pack id.
        configId = getIntent().getIntExtra(EXTRA_RECHARGE_PACK, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submit() {
        // The name is checked before the style, so when both are missing the user sees only the
        // name toast.
        if (StringUtil.isBlank(nameInput.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.game_recharge_add_name_toast));
            return;
        }
        if (styleType == -1) {
            ToastUtil.showToast(this, getString(R.string.game_recharge_add_style_toast));
            return;
        }
        /**
         * 构造 rechargePackBean 对象
         */
        RechargePackBean rechargePackBean = new RechargePackBean();
        rechargePackBean.setPackId(configId);
        // The name is stored trimmed, while the blank check above read the untrimmed text.
        rechargePackBean.setPackName(nameInput.getText().toString().trim());
        // The picked style value is stored through setCoinCount.
        rechargePackBean.setCoinCount(styleType);

        if (styleType == directStyleValue) {
            startDirectActivity(rechargePackBean);
        } else {
            startRechargeActivity(rechargePackBean);
        }
    }

    private void startDirectActivity(RechargePackBean rechargePackBean) {
        Intent intent = new Intent(this, RechargePackageAddDirectActivity.class);
        intent.putExtra("rechargePackBean", rechargePackBean);
        startActivity(intent);
        // Finishing removes this form from the back stack, so leaving the next screen does not
        // return to it.
        finish();
    }

    private void startRechargeActivity(RechargePackBean rechargePackBean) {
        Intent intent = new Intent(this, RechargePackAddRechargeActivity.class);
        intent.putExtra("rechargePackBean", rechargePackBean);
        startActivity(intent);
        finish();
    }

    private void openStyleFilter() {
        Intent intent = new Intent(this, RechargeStyleFilterActivity.class);
        startActivityForResult(intent, styleRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves styleType unchanged, so an earlier choice survives.
        if (requestCode == styleRequestCode) {
            if (resultCode == RESULT_OK) {
                // A result without the extra yields 0, which counts as picked (it is not -1) and
                // later routes to the recharge screen, because only 1 selects direct.
                styleType = data.getIntExtra("extra.filter", 0);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Same status bar colour as the other recharge package screens.
        return R.color.game_2f89ff;
    }
}
