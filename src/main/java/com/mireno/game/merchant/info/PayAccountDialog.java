/*
 * Full-screen form for entering a user name, an Alipay name and a verification code, showing the
 * current user's phone with its middle digits masked. The confirm and cancel buttons only dismiss
 * until a caller replaces them with setConfirmListener and setCancelListener; these setters return
 * this so calls can be chained. Callers read the entered values through the getters. show empties
 * both name fields each time it opens, and dismiss clears their focus.
 */
package com.mireno.game.merchant.info;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.login.view.VerificationEditText;

public class PayAccountDialog extends Dialog {
    private TextView hintView;
    private EditText userNameInput;
    private EditText alipayNameInput;
    private TextView phoneText;
    private TextView confirmView;
    private TextView cancelView;
    private VerificationEditText verificationInput;
    private boolean flag;

    public PayAccountDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        flag = true;
        setContentView(R.layout.dailog_setting_pay);
        initViews();
    }

    private void initViews() {
        userNameInput = (EditText) findViewById(R.id.edit_user_name);
        alipayNameInput = (EditText) findViewById(R.id.edt_alipay_name);
        phoneText = (TextView) findViewById(R.id.push_phone_text);
        confirmView = (TextView) findViewById(R.id.btn_setting_ok);
        cancelView = (TextView) findViewById(R.id.btn_setting_cancel);
        verificationInput = (VerificationEditText) findViewById(R.id.input_verification);

        initVerification();

        // These are the default actions; the setters below replace them.
        confirmView.setOnClickListener(dismissListener);
        cancelView.setOnClickListener(dismissListener);

        phoneText.setText(maskPhone(AppState.getCurrentUser().getTag()));
    }

    /**
     * Characters at indices 3 to 6 become stars, so "12345678901" gives "123****8901". A null or
     * empty phone, or one of 6 characters or fewer, returns an empty string, which leaves the
     * phone line blank.
     */
    public String maskPhone(String phone) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            char ch;
            for (int i = 0; i < phone.length(); i++) {
                ch = phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    private void initVerification() {
        verificationInput.setHini(R.string.game_phone_code_hint);
        verificationInput.setSendVosicVisibility(View.GONE);
        // The verification widget gets the unmasked phone, unlike the label above it.
        verificationInput.setPhone(AppState.getCurrentUser().getTag());
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public String getVerificationCode() {
        return verificationInput.getText();
    }

    public String getUserName() {
        return userNameInput.getText().toString().trim();
    }

    public String getAlipayName() {
        return alipayNameInput.getText().toString().trim();
    }

    /**
     * This only hides the field; passing true leaves its visibility unchanged, so a hidden field
     * stays hidden.
     */
    public PayAccountDialog setAlipayVisible(boolean visible) {
        if (!visible) {
            alipayNameInput.setVisibility(View.GONE);
        }
        return this;
    }

    public PayAccountDialog setConfirmListener(View.OnClickListener confirmListener) {
        // This replaces the default dismiss action, so the new listener must call dismiss itself
        // if the dialog should close.
        confirmView.setOnClickListener(confirmListener);
        return this;
    }

    public PayAccountDialog setCancelListener(View.OnClickListener cancelListener) {
        cancelView.setOnClickListener(cancelListener);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The fields are emptied after super.show, so earlier entries never reappear; the
        // verification input is not cleared here.
        userNameInput.setText("");
        alipayNameInput.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        userNameInput.clearFocus();
        alipayNameInput.clearFocus();
    }
}
