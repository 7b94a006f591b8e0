/*
 * Second step of adding a salesperson. The phone number and name arrive as intent extras from
 * start, and the user enters a password. submitPassword sends all three in an AddCashierTask. A
 * successful response posts MSG_DONE to handler, which shows a success dialog; its OK opens
 * SalesPersonActivity and finishes this screen. Errors appear as toasts.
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
import app.salesdata.model.TextResult;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class SalesPersonAddSecondActivity extends BaseMerchantActivity {

    private BackBarView backBar;
    private EditText passwordEditText;
    private TextView passwordHint;
    private TextView okButton;

    private String phoneNumber;
    private String userName;

    /**
     * Extra keys written by start and read back in onCreate. The keys used for writing and reading
     * must match, or the fields come back null.
     */
    private static final String KEY_PHONE = "salesperson.phone";
    public static final String KEY_USER_NAME = "salesperson.user.name";

    public static final int MSG_DONE = 1;

    /**
     * Task callbacks reach the UI only through this handler; MSG_DONE is the one message it
     * handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_DONE:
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
                    SalesPersonAddSecondActivity.this.onBackPressed();
                    break;
                case R.id.btn_ok:
                    submitPassword();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the number and name under KEY_PHONE and KEY_USER_NAME. An intent without them leaves
     * both fields null, and submitPassword then returns before sending anything.
     */
    public static void start(Context context, String phoneNumber, String userName) {
        Intent intent = new Intent(context, SalesPersonAddSecondActivity.class);
        intent.putExtra(KEY_PHONE, phoneNumber);
        intent.putExtra(KEY_USER_NAME, userName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_add_second);
        backBar = (BackBarView) findViewById(R.id.back_bar);
        passwordEditText = (EditText) findViewById(R.id.et_user_possword_text);
        passwordHint = (TextView) findViewById(R.id.tv_user_password_hint);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        phoneNumber = getIntent().getStringExtra(KEY_PHONE);
        okButton = (TextView) findViewById(R.id.btn_ok);
        initListeners();
    }

    @Override
    public void onBackPressed() {
        // finish runs after the default back handling, both for the system back key and for the
        // back-bar button.
        super.onBackPressed();
        finish();
    }

    private void initListeners() {
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        // The password watcher has no pattern and a 0 argument. The listener passed to setWatcher
        // shows the hint while the field is empty and hides it otherwise.
        PatternTextWatcher passwordFilter = new PatternTextWatcher(passwordEditText, null, 0, true, null);
        passwordFilter.setWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    passwordHint.setVisibility(View.VISIBLE);
                } else {
                    passwordHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.addTextChangedListener(passwordFilter);
    }

    private void submitPassword() {
        // Checks only the values carried in from the intent; the password is sent as typed, with
        // no check here.
        if (StringUtil.isBlank(phoneNumber) || StringUtil.isBlank(userName)) {
            return;
        }
        String password = passwordEditText.getText().toString();
        // The loading dialog appears only after the guard passes, so a blank number or name
        // returns silently.
        showLoading("");
        AddCashierTask task = new AddCashierTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResult((TextResult) response);
            }

            public void handleResult(TextResult result) {
                handler.sendEmptyMessage(MSG_DONE);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast(SalesPersonAddSecondActivity.this.getApplicationContext(), s);
            }
        }, phoneNumber, password, userName);
        HttpTaskManager.getInstance().submitTask(task);
    }

    private void showSuccessDialog() {
        final SalesPersonDialog dialog = new SalesPersonDialog(this);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens a new SalesPersonActivity at page 0, since no EXTRA_TAB is put, then
                // finishes this screen.
                Intent intent = new Intent(SalesPersonAddSecondActivity.this, SalesPersonActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }
}
