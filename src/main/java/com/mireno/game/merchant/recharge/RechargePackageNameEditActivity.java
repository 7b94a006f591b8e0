/*
 * Renames a recharge package: the id and current name arrive as intent extras, the trimmed input
 * text is sent with UpdateCombo, and a successful response reaches the handler, which toasts and
 * finishes. Blank text stops before any request is made. Both the system back key and the bar's
 * back button go through onBackPressed, which asks for confirmation before closing.
 */
package com.mireno.game.merchant.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import recharge.UpdateCombo;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class RechargePackageNameEditActivity extends BaseMerchantActivity {
    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    public static final String EXTRA_CONFIG_ID = "rechargeconfigid";
    public static final String EXTRA_NAME = "rechage.name";

    private EditText inputEdit;
    private TextView nextView;
    private BackBarView backBar;
    /**
     * The handler is built along with the activity on its main thread, so the toast and finish run
     * on that looper even if onSuccess arrives elsewhere.
     */
    private final int successWhat = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == successWhat) {
                ToastUtil.showToast(getApplicationContext(), R.string.game_recharge_package_save_success);
                finish();
            }
        }
    };
    private int configId;
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_package_name_edit);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nextView = (TextView) findViewById(R.id.tv_next);
        inputEdit = (EditText) findViewById(R.id.et_package_name);
        // A missing id extra becomes 0 and is sent with the request as is.
        configId = getIntent().getIntExtra(EXTRA_CONFIG_ID, 0);
        name = getIntent().getStringExtra(EXTRA_NAME);

        backBar.setBackClickListener(clickListener);
        nextView.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the screen puts the passed-in name back into the
        // field and replaces any unsaved edit; a blank or absent name leaves the field untouched.
        if (!StringUtil.isBlank(name)) {
            inputEdit.setText(name);
        }
    }

    private void saveName() {
        String packageName = inputEdit.getText().toString().trim();
        if (StringUtil.isBlank(packageName)) {
            ToastUtil.showMessage(this, "套餐名称不能为空");
            return;
        }
        showLoading("");

        // An error only shows the returned message, and the screen stays open so the name can be
        // corrected and sent again.
        UpdateCombo combo = new UpdateCombo(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handler.sendEmptyMessage(successWhat);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showMessage(RechargePackageNameEditActivity.this.getApplicationContext(), message);
            }
        }, configId, packageName);
        HttpTaskManager.getInstance().submitTask(combo);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.tv_next:
                    saveName();
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // finish runs only from the confirm button's listener; if the dialog is not confirmed, the
        // activity stays open.
        AppUtils.showConfirmDialog(this, getString(R.string.game_turnover_order_sure_back), R.string.fire_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargePackageNameEditActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
