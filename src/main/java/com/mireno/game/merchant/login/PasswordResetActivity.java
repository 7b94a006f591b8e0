/*
 * Resets a password from a phone number, a new password, a confirmation and a verification code,
 * then signs in with the returned token. Fields are checked in a fixed order when the user
 * submits, and each field is also checked early when it loses focus; the first failing check puts
 * a note on its field and stops. While the screen is resumed it listens on the EventBus: an event
 * of type 1 shows success, sets RESULT_OK and closes, and an event of type 2 shows its text. A
 * Handler moves that work onto the main thread. UserLoginActivity reads RESULT_OK to route to
 * home, and back sets RESULT_CANCELED.
 */
package com.mireno.game.merchant.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.ImageView;

import app.account.request2.ResetPasswordRequest;
import app.common.TextResult;
import app.user.model.LoginToken;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.login.view.LoginEditText;
import com.mireno.game.merchant.login.view.LoginPassWord;
import com.mireno.game.merchant.login.view.VerificationEditText;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import bus.BusEvent;
import bus.BusListener;
import bus.EventBus;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class PasswordResetActivity extends BaseMerchantActivity implements BusListener {
    private ImageView backButton;
    private Button resetButton;
    private LoginEditText phoneInput;
    private LoginPassWord passwordInput;
    private LoginPassWord confirmInput;
    private VerificationEditText verificationInput;
    /**
     * MSG_RESET_SUCCESS ends with RESULT_OK, which UserLoginActivity handles under
     * REQUEST_RESET_PASSWORD by routing home. MSG_RESET_ERROR carries the text to show in obj.
     */
    private final int MSG_RESET_SUCCESS = 1;
    private final int MSG_RESET_ERROR = 2;
    /**
     * Bus events can arrive on any thread, so onEvent only posts here, and the toasts, setResult
     * and finish run on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_SUCCESS:
                    ToastUtil.showLong(PasswordResetActivity.this, R.string.game_login_reset_success);
                    setResult(RESULT_OK);
                    finish();
                    break;
                case MSG_RESET_ERROR:
                    ToastUtil.showShort(PasswordResetActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only the back and reset buttons are registered with this listener. Any other id falls
     * through the switch and does nothing.
     */
    private OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.btn_reset:
                    submitReset();
                    break;
            }
        }
    };

    /**
     * Each check runs only when a field loses focus and is not empty, so an empty field gets its
     * note at submit time instead. Notes are only set here and never cleared.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.input_phone:
                    if (!hasFocus && !TextUtils.isEmpty(phoneInput.getText())) {
                        // The rule here is the same StringUtil.isMoreThanFiveChars test that
                        // submitReset applies.
                        if (!StringUtil.isMoreThanFiveChars(phoneInput.getText())) {
                            phoneInput.setNote(R.string.game_login_error_phone_error);
                        }
                    }
                    break;
                case R.id.input_password:
                    if (!hasFocus && !TextUtils.isEmpty(passwordInput.getText())) {
                        // A five-character password such as "abc12" gets the length note. Six or
                        // more characters go on to the match check instead.
                        if (passwordInput.getText().length() < 6) {
                            passwordInput.setNote(R.string.game_register_password_error);
                        } else {
                            // The match is checked again from the password field, so changing the
                            // password after typing the confirmation still catches a mismatch.
                            checkPasswordMatch();
                        }
                    }
                    break;
                case R.id.input_confirm:
                    if (!hasFocus && !TextUtils.isEmpty(confirmInput.getText())) {
                        checkPasswordMatch();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        backButton = (ImageView) findViewById(R.id.btn_back);
        phoneInput = (LoginEditText) findViewById(R.id.input_phone);
        passwordInput = (LoginPassWord) findViewById(R.id.input_password);
        confirmInput = (LoginPassWord) findViewById(R.id.input_confirm);
        verificationInput = (VerificationEditText) findViewById(R.id.input_verification);
        resetButton = (Button) findViewById(R.id.btn_reset);

        phoneInput.setInputNumber();
        passwordInput.setIcon(R.mipmap.icon_login_edit_icon_lock);
        passwordInput.setHini(R.string.game_register_password_note);
        confirmInput.setIcon(R.mipmap.icon_login_edit_icon_lock_ok);
        confirmInput.setHini(R.string.game_register_note_confirm);
        verificationInput.setHini(R.string.game_register_empty_verification);
        // The phone field is linked only after both views have been found in this method.
        verificationInput.setPhoneInput(phoneInput);

        resetButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        phoneInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        confirmInput.setOnFocusChangeListener(focusListener);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    /**
     * The screen registers in onResume and unregisters in onPause, so it receives bus events only
     * while it is in the foreground and misses any event posted while it is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    /**
     * A mismatch is flagged only when both fields have text, which keeps a half-filled form from
     * showing the confirmation error.
     */
    private void checkPasswordMatch() {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm)) {
            if (!password.equals(confirm)) {
                confirmInput.setNote(R.string.game_register_error_confirm);
            }
        }
    }

    /**
     * Both the system back key and btn_back end here with RESULT_CANCELED, so the login screen
     * does not route home after either one.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The checks run in order: empty phone, phone format, password length, empty confirmation,
     * mismatch, then empty code. Only the first failure is shown; for example, a valid phone and a
     * 4-character password stop at the length note, and the confirmation is not looked at.
     */
    private void submitReset() {
        String phone = phoneInput.getText();
        String password = passwordInput.getText();
        String rePassword = confirmInput.getText();
        String captcha = verificationInput.getText();

        if (TextUtils.isEmpty(phone)) {
            phoneInput.setNote(R.string.game_login_error_user_empty);
            return;
        }
        if (!StringUtil.isMoreThanFiveChars(phone)) {
            phoneInput.setNote(R.string.game_login_error_phone_error);
            return;
        }
        if (password.length() < 6) {
            passwordInput.setNote(R.string.game_register_password_error);
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            confirmInput.setNote(R.string.game_register_note_confirm);
            return;
        }
        if (!password.equals(rePassword)) {
            confirmInput.setNote(R.string.game_register_error_confirm);
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            verificationInput.setNote(R.string.game_register_empty_verification);
            return;
        }

        // The loading indicator is shown just before the request, and the same loadingDialog is
        // passed to the callback.
        showLoading("");
        ResetPasswordRequest request = new ResetPasswordRequest(
                new ResponseCallback(PasswordResetActivity.this, loadingDialog) {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The response is cast to LoginToken, so this request has to return that
                        // type for the cast to succeed. The token is then handed to LoginHelper.
                        onLoginSuccess((LoginToken) response);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A request error shows only a toast. The result code and the screen stay
                        // as they are.
                        ToastUtil.showLong(getApplicationContext(), errorMessage);
                    }

                    public void onLoginSuccess(LoginToken token) {
                        LoginHelper.loginWithUser(PasswordResetActivity.this, token);
                    }
                }, phone, password, rePassword, captcha);

        HttpTaskManager.getInstance().submitTask(request);
    }
    
    @Override
    public void onEvent(BusEvent event) {
        // Type 1 posts a bare success message. Type 2 is cast to TextResult, and its value is
        // posted as the text to show. Other types are ignored.
        switch (event.getType()) {
        case 1:
            handler.sendEmptyMessage(MSG_RESET_SUCCESS);
            break;
        case 2:
            TextResult result = (TextResult) event;
            handler.sendMessage(handler.obtainMessage(MSG_RESET_ERROR,
                    result.getValue()));
            break;
        default:
            break;
        }

    }
}
