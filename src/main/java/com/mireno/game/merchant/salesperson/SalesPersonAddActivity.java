/*
 * Collects a salesperson's name and phone number and adds them in one or two steps. verifyPhone
 * checks both fields locally, then sends a CheckCashierTask for the number. A true result hands
 * the number and name to SalesPersonAddSecondActivity for a password step. A false result calls
 * registerSalesPerson, which sends an AddCashierTask with just the number and name. Task callbacks
 * change the screen by posting messages to handler, which either hides the loading dialog or shows
 * the success dialog.
 */
package com.mireno.game.merchant.salesperson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.merchant.cooperator.AddCashierTask;
import app.merchant.cooperator.CheckCashierTask;
import app.salesdata.model.TextResult;
import app.system.model.BoolResult;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

/**
 * 添加销售员 page
 */
public class SalesPersonAddActivity extends BaseMerchantActivity {

    private BackBarView backBar;

    private EditText nameEditText;

    private EditText phoneEditText;

    private TextView nameHint;

    private TextView phoneHint;

    private TextView okButton;

    // Save data.
    private String phoneNumber;
    /**
     * Both fields are written only in verifyPhone and read later by the task callbacks and
     * registerSalesPerson. A request therefore uses the text from the last OK tap, even if the
     * form is edited meanwhile.
     */
    private String userName;

    private static final int MSG_CHECK_PHONE = 1;
    private static final int MSG_REGISTER_DONE = 2;

    /**
     * Both messages come from task callbacks. MSG_REGISTER_DONE only hides the loading dialog.
     * MSG_CHECK_PHONE is sent after a successful AddCashierTask and shows the success dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_REGISTER_DONE:
                    hideLoading();
                    break;
                case MSG_CHECK_PHONE:
                    showSuccessDialog();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    onBackPressed();
                    break;
                case R.id.btn_ok:
                    verifyPhone();
                    break;
                default:
                    break;
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, SalesPersonAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_add);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameEditText = (EditText) findViewById(R.id.et_user_name_text);
        phoneEditText = (EditText) findViewById(R.id.et_user_iphone_text);
        nameHint = (TextView) findViewById(R.id.tv_user_name_hint);
        phoneHint = (TextView) findViewById(R.id.tv_user_phone_hint);
        okButton = (TextView) findViewById(R.id.btn_ok);
        initListeners();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    private void initListeners() {
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        // The name watcher has no pattern and a 0 argument, while the phone watcher gets a
        // digits-only pattern and 11. Each receives, through setWatcher, a listener that shows the
        // field's hint while the text is empty and hides it otherwise.
        PatternTextWatcher nameFilter = new PatternTextWatcher(nameEditText, null, 0, true, null);
        nameFilter.setWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    nameHint.setVisibility(View.VISIBLE);
                } else {
                    nameHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        PatternTextWatcher phoneFilter = new PatternTextWatcher(phoneEditText, "^\\d*", 11, true, null);
        phoneFilter.setWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    phoneHint.setVisibility(View.VISIBLE);
                } else {
                    phoneHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The PatternTextWatcher instances, not the inner listeners, are what get attached to the
        // fields.
        nameEditText.addTextChangedListener(nameFilter);
        phoneEditText.addTextChangedListener(phoneFilter);
    }

    private void verifyPhone() {
        phoneNumber = phoneEditText.getText().toString();
        userName = nameEditText.getText().toString();
        // Blank checks come first, so an empty form gets the empty-field toast rather than the
        // format toast. Either failure returns before any request is sent or loading dialog shown.
        if (StringUtil.isBlank(phoneNumber) || StringUtil.isBlank(userName)) {
            ToastUtil.showToast(this, getString(R.string.username_phone_empty_hint));
            return;
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.username_phone_error__hint));
            return;
        }
        // Loading stays visible until a callback hides it: onError below does so, and so does
        // MSG_REGISTER_DONE on a true result.
        showLoading("");
        CheckCashierTask task = new CheckCashierTask(new ResponseCallback(this, loadingDialog) {

            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((BoolResult) response);
            }

            public void handleResult(BoolResult result) {
                // True sends the user to the password step with the saved number and name; false
                // registers directly from this screen.
                boolean isRegister = result.getValue();
                if (isRegister) {
                    handler.sendEmptyMessage(MSG_REGISTER_DONE);
                    SalesPersonAddSecondActivity.start(SalesPersonAddActivity.this, phoneNumber, userName);
                } else {
                    registerSalesPerson();
                }
            }

            @Override
            public void onError(int i, String s) {
                hideLoading();
                ToastUtil.showToast(SalesPersonAddActivity.this, s);
            }
        }, phoneNumber);
        HttpTaskManager.getInstance().submitTask(task);
    }

    private void registerSalesPerson() {
        // Re-checks the values saved by verifyPhone and returns without sending a request if
        // either is blank.
        if (StringUtil.isBlank(userName) || StringUtil.isBlank(phoneNumber)) {
            return;
        }
        AddCashierTask task = new AddCashierTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((TextResult) response);
            }

            public void handleResult(TextResult result) {
                handler.sendEmptyMessage(MSG_CHECK_PHONE);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(SalesPersonAddActivity.this.getApplicationContext(), s);
            }
        }, phoneNumber, userName);
        HttpTaskManager.getInstance().submitTask(task);
    }

    /**
     * The dialog's OK button dismisses it and then closes this screen through onBackPressed.
     */
    private void showSuccessDialog() {
        final SalesPersonDialog dialog = new SalesPersonDialog(this);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Also reached from the back-bar button and the success dialog; finish runs after the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
