/*
 * Form screen for adding a sales partner by name, phone and an optional remark. Each field's
 * PatternTextWatcher shows its hint label while the field is empty, and the phone field keeps only
 * leading digits. OK validates the fields and sends a check request for the phone. When the check
 * returns true, the entered values go on to SalesPartnerAddSecondActivity, which also asks for a
 * password; otherwise the partner is added here directly. Server callbacks post to a Handler,
 * which shows the success dialog or hides the loading indicator.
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

import callback.ResponseCallback;
import app.merchant.cooperator.AddCooperatorTask;
import app.merchant.cooperator.CheckCashierTask;
import app.model.BaseResponse;
import app.salesdata.model.TextResult;
import app.system.model.BoolResult;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.salesperson.PatternTextWatcher;
import com.mireno.game.merchant.salesperson.SalesPersonDialog;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

public class SalesPartnerAddActivity extends BaseMerchantActivity {

    /**
     * Handler message codes used by the request callbacks.
     */
    private static final int MSG_SHOW_SUCCESS = 1;
    private static final int MSG_DISMISS_PROGRESS = 2;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText remarkEdit;

    private TextView nameHint;
    private TextView phoneHint;
    private TextView remarkHint;

    /**
     * Snapshot of the fields taken in checkPhone, so both requests and the second screen use the
     * values as they were when OK was pressed.
     */
    private String phone;
    private String userName;
    private String remark;

    private BackBarView backBar;
    private TextView okButton;


    public static void start(Context context) {
        Intent intent = new Intent(context, SalesPartnerAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesperson_partner_add);

        backBar = (BackBarView) findViewById(R.id.back_bar);
        nameEdit = (EditText) findViewById(R.id.et_user_name_text);
        phoneEdit = (EditText) findViewById(R.id.et_user_iphone_text);
        nameHint = (TextView) findViewById(R.id.tv_user_name_hint);
        phoneHint = (TextView) findViewById(R.id.tv_user_phone_hint);
        okButton = (TextView) findViewById(R.id.btn_ok);

        remarkEdit = (EditText) findViewById(R.id.et_user_remark_text);
        remarkHint = (TextView) findViewById(R.id.tv_user_remark_hint);

        setupListeners();
    }

    private void setupListeners() {
        backBar.setBackClickListener(clickListener);

        okButton.setOnClickListener(clickListener);

        // No pattern and no length limit, so only the text direction switching and the hint
        // forwarding are active.
        PatternTextWatcher nameGlue = new PatternTextWatcher(nameEdit, null, 0, true, null);
        nameGlue.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint label is visible exactly while the field is empty.
                if (TextUtils.isEmpty(s)) {
                    nameHint.setVisibility(View.VISIBLE);
                } else {
                    nameHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps only the digits at the start of the input, so pasting "138a5" leaves "138", with a
        // limit of 11 characters.
        PatternTextWatcher phoneGlue = new PatternTextWatcher(phoneEdit, "^\\d*", 11, true, null);
        phoneGlue.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    phoneHint.setVisibility(View.VISIBLE);
                } else {
                    phoneHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An empty pattern text turns filtering off, so any characters are kept.
        PatternTextWatcher remarkGlue = new PatternTextWatcher(remarkEdit, "", 100, true, null);
        remarkGlue.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    remarkHint.setVisibility(View.VISIBLE);
                } else {
                    remarkHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watchers are attached last, after each one has its chained hint watcher set.
        nameEdit.addTextChangedListener(nameGlue);
        phoneEdit.addTextChangedListener(phoneGlue);
        remarkEdit.addTextChangedListener(remarkGlue);

    }

    /**
     * Created with the activity on the main thread, so messages from the request callbacks do
     * their UI work there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SHOW_SUCCESS:
                    showSuccessDialog();
                    break;
                case MSG_DISMISS_PROGRESS:
                    hideLoading();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.btn_ok:
                    checkPhone();
                    break;
                // Expected from the back bar, which was given this same listener.
                case R.id.back_btn:
                    onBackPressed();
                    break;
            }
        }
    };


    @Override
    protected int getStatusBarColor() {
        return R.color.game_2f89ff;
    }

    private void checkPhone() {

        phone = phoneEdit.getText().toString();
        userName = nameEdit.getText().toString();
        remark = remarkEdit.getText().toString();

        // Phone and name are required; the remark may be blank.
        if (StringUtil.isBlank(phone) || StringUtil.isBlank(userName)) {
            ToastUtil.show(this, getString(R.string.username_phone_empty_hint));
            return;
        }

        if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, getString(R.string.username_phone_error__hint));
            return;
        }

        // The loading indicator stays up through the false branch, where addPartner passes
        // loadingDialog on to its callback.
        SalesPartnerAddActivity.this.showLoading("");

        CheckCashierTask checkCashierTask = new CheckCashierTask(new ResponseCallback(this) {
            @Override
            public void onSuccess(BaseResponse result) {
                handleResult((BoolResult) result);
            }

            public void handleResult(BoolResult result) {
                // When the check returns true, loading is hidden and the entered values go to the
                // second screen; this screen stays open underneath it.
                if (result.getValue()) {
                    handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
                    SalesPartnerAddSecondActivity.start(SalesPartnerAddActivity.this, phone, userName, remark);
                } else {
                    addPartner();
                }
            }

            @Override
            public void onError(int code, String msg) {
                SalesPartnerAddActivity.this.hideLoading();
                ToastUtil.show(SalesPartnerAddActivity.this, msg);
            }
        }, phone);

        HttpTaskManager.getInstance().submitTask(checkCashierTask);

    }

    private void addPartner() {

        // Repeats the blank check, so a call without the snapshot fields does nothing.
        if (StringUtil.isBlank(userName) || StringUtil.isBlank(phone)) {
            return;
        }

        // The shared loadingDialog is handed to the callback instead of being hidden here.
        AddCooperatorTask addSalesPerson = new AddCooperatorTask(new ResponseCallback(this, loadingDialog) {
            @Override
            public void onSuccess(BaseResponse result) {
                handleAddResult((TextResult) result);
            }

            public void handleAddResult(TextResult result) {
                // Posted to the handler so the dialog is shown from the main-thread handler,
                // whichever thread delivers the result.
                handler.sendEmptyMessage(MSG_SHOW_SUCCESS);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(getApplicationContext(), msg);
            }
        }, phone, userName, remark);
        HttpTaskManager.getInstance().submitTask(addSalesPerson);

    }

    private void showSuccessDialog() {
        // setOkListener replaces the dialog's own dismiss, so this listener dismisses it before
        // leaving the screen.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
