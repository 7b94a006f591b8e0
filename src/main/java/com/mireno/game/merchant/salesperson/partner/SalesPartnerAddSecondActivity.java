/*
 * Second step of adding a sales partner. It takes the phone, name and remark from the starting
 * intent, asks for a password, and submits all four in one add request. The password field's
 * watcher only toggles its hint label and the text direction. On success the callback posts
 * MSG_REFRESH to a Handler, whose success dialog opens SalesPersonActivity on tab 1 and closes
 * this screen.
 */
package com.mireno.game.merchant.salesperson.partner;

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

import app.merchant.cooperator.AddCooperatorTask;
import app.model.BaseResponse;
import app.salesdata.model.TextResult;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.salesperson.PatternTextWatcher;
import com.mireno.game.merchant.salesperson.SalesPersonActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;

public class SalesPartnerAddSecondActivity extends BaseMerchantActivity {

    /**
     * Intent extra keys; start writes them and onCreate reads them back.
     */
    private static final String EXTRA_PHONE = "salesperson.phone";
    private static final String EXTRA_REMARK = "salesperson.remark";
    public static final String EXTRA_USER_NAME = "salesperson.user.name";

    private EditText passwordEdit;
    private TextView passwordHint;

    private String phone;
    private String userName;
    private String remark;

    private BackBarView backBar;
    private TextView okButton;

    public static final int MSG_REFRESH = 1;

    /**
     * The only place the extras are set; if the screen opens without them, name and phone are null
     * and submit does nothing.
     */
    public static void start(Context context, String phone, String userName, String remark) {
        Intent intent = new Intent(context, SalesPartnerAddSecondActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_REMARK, remark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_add_second);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        passwordEdit = (EditText) findViewById(R.id.et_user_possword_text);
        passwordHint = (TextView) findViewById(R.id.tv_user_password_hint);

        // Read once here and reused unchanged by submit.
        userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        remark = getIntent().getStringExtra(EXTRA_REMARK);
        okButton = (TextView) findViewById(R.id.btn_ok);

        setupListeners();
    }

    private void showSuccessDialog() {
        final SalesPartnerDialog dialog = new SalesPartnerDialog(this);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SalesPartnerAddSecondActivity.this, SalesPersonActivity.class);
                // Opens SalesPersonActivity with extra.tab set to 1, then finishes so that Back
                // does not return to this form.
                intent.putExtra("extra.tab", 1);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    private void setupListeners() {
        backBar.setBackClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        // No pattern or length limit, so the watcher never alters the typed password.
        PatternTextWatcher nameGlue = new PatternTextWatcher(passwordEdit, null, 0, true, null);
        nameGlue.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    passwordHint.setVisibility(View.VISIBLE);
                } else {
                    passwordHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(nameGlue);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.btn_ok:
                    submit();
                    break;
                case R.id.back_btn:
                    onBackPressed();
                    break;
            }
        }
    };

    private void submit() {

        // Name and phone come from the intent; if either is missing, the press is ignored without
        // a message.
        if (StringUtil.isBlank(userName) || StringUtil.isBlank(phone)) {
            return;
        }

        // Sent as typed; only name and phone are checked, not the password.
        String password = passwordEdit.getText().toString();

        SalesPartnerAddSecondActivity.this.showLoading("");
        AddCooperatorTask addCooperatorTask = new AddCooperatorTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse result) {
                handleAddResult((TextResult) result);
            }

            public void handleAddResult(TextResult result) {
                handler.sendEmptyMessage(MSG_REFRESH);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(getApplicationContext(), msg);
            }
        }, phone, password, userName, remark);

        HttpTaskManager.getInstance().submitTask(addCooperatorTask);

    }

    /**
     * Created with the activity on the main thread, so the success dialog is shown there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_REFRESH:
                    showSuccessDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

}
