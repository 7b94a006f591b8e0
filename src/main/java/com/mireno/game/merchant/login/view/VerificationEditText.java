/*
 * Combines a verification-code input with buttons that request the code by SMS or by voice call
 * for a phone number, then locks both buttons for a 60-second countdown. A click goes through
 * getPhone, which takes the number from setPhone or from a linked LoginEditText set with
 * setPhoneInput and validates it. It then builds a request carrying that number and the codeType
 * from setType and submits it to the shared HttpTaskManager. On success the countdown starts and a
 * toast is queued, both driven by countdownHandler, which also re-enables the buttons.
 */
package com.mireno.game.merchant.login.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.request2.SendSmsCodeRequest;
import app.account.request2.SendVoiceCodeRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.LoadingHelper;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

import callback.ResponseCallback;

import app.model.BaseResponse;

public class VerificationEditText extends RelativeLayout {

    /**
     * 验证码请求类型
     */
    private int codeType;
    /**
     * 指定的手机号码，优先于手机号输入框
     */
    private String phone;

    private View.OnFocusChangeListener externalFocusListener = null;

    private EditText editText;
    private LoginEditText phoneInput;
    private Button sendSmsButton;
    private TextView voiceButton;
    private TextView voiceHintView;
    private RelativeLayout backgroundLayout;
    private TextView noteView;

    /**
     * Message codes for countdownHandler: msgToast carries a string in obj, while msgCountdown has
     * no payload and drives one tick per second.
     */
    private final int msgToast = 0x01;
    private final int msgCountdown = 0x02;
    /**
     * Seconds left before the send buttons re-enable; any value of 0 or below means idle, and
     * updateButtons then shows the send label.
     */
    private int countdownSeconds = 0;

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_verificiation_edittext, this, true);
        editText = (EditText) view.findViewById(R.id.input);
        sendSmsButton = (Button) view.findViewById(R.id.btn_send_sms);
        voiceButton = (TextView) view.findViewById(R.id.btn_send_vosic);
        voiceHintView = (TextView) view.findViewById(R.id.send_vosic_hint);
        noteView = (TextView) view.findViewById(R.id.note);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl);

        sendSmsButton.setOnClickListener(clickListener);
        voiceButton.setOnClickListener(clickListener);
        editText.setOnFocusChangeListener(focusListener);
    }

    /**
     * Takes a View visibility constant and applies it to both the voice button and its hint, so
     * they are shown or hidden together.
     */
    public void setSendVosicVisibility(int visibility) {
        voiceHintView.setVisibility(visibility);
        voiceButton.setVisibility(visibility);
    }

    private void startCountdown() {
        countdownSeconds = 60;
        // Drops any pending tick first; otherwise a second successful request during a countdown
        // would leave two tick chains running and the count would fall by two per second.
        countdownHandler.removeMessages(msgCountdown);
        countdownHandler.sendEmptyMessage(msgCountdown);
    }

    private void updateButtons() {
        if (countdownSeconds > 0) {
            // Formats the remaining seconds into the button label while both buttons are disabled,
            // so no new request can start mid-countdown.
            sendSmsButton.setText(getContext().getString(R.string.game_regist_time_count, countdownSeconds));
            sendSmsButton.setEnabled(false);
            voiceButton.setEnabled(false);
        } else {
            sendSmsButton.setText(getContext().getString(R.string.game_login_btn_send_sms));
            sendSmsButton.setEnabled(true);
            voiceButton.setEnabled(true);
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
        String phone = getPhone();
        // getPhone returns null only after it has shown an error note, so in that case nothing is
        // sent and no loading dialog appears.
        if (phone != null) {
            showLoading();
            // The callback receives the activity's loading helper, which is null when the context
            // is not a BaseMerchantActivity.
            SendSmsCodeRequest request = new SendSmsCodeRequest(new ResponseCallback(getContext(), getDisContext()) {
                @Override
                public void onSuccess(BaseResponse response) {
                    startCountdown();
                    // The toast goes through countdownHandler, so it is shown on the looper the
                    // view was created on, after the first countdown tick that startCountdown
                    // already queued.
                    countdownHandler.sendMessage(countdownHandler.obtainMessage(msgToast, VerificationEditText.this.getContext().getString(R.string.game_invite_code_request_success)));
                }

                @Override
                public void onError(int status, String message) {
                    ToastUtil.showErrorToast(VerificationEditText.this.getContext(), message);
                }
            }, phone,codeType);
            HttpTaskManager.getInstance().submitTask(request);
        }
    }

    /**
     * 获取语音短信验证码
     */
    private void getVoiceCode() {
        String phone = getPhone();
        if (phone != null) {
            showLoading();
            SendVoiceCodeRequest request = new SendVoiceCodeRequest(new ResponseCallback(getContext(), getDisContext()) {
                @Override
                public void onSuccess(BaseResponse response) {
                    startCountdown();
                    countdownHandler.sendMessage(countdownHandler.obtainMessage(msgToast, VerificationEditText.this.getContext().getString(R.string.game_invite_voice_code_request_success)));
                }

                @Override
                public void onError(int status, String message) {
                    ToastUtil.showErrorToast(VerificationEditText.this.getContext(), message);
                }
            }, phone,codeType);
            HttpTaskManager.getInstance().submitTask(request);
        }
    }

    /**
     * Shows the dialog only for a BaseMerchantActivity context; for any other context the request
     * runs without one.
     */
    private void showLoading() {
        if (getContext() instanceof BaseMerchantActivity) {
            ((BaseMerchantActivity) getContext()).showLoading("");
        }
    }

    private LoadingHelper getDisContext() {
        if (getContext() instanceof BaseMerchantActivity) {
            return ((BaseMerchantActivity) getContext()).loadingDialog;
        }
        return null;
    }

    public VerificationEditText(Context context) {
        super(context);
        initViews();
    }

    public VerificationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VerificationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public VerificationEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setText(String text) {
        ToastUtil.setEditText(text,editText);
    }

    public void setText(int res) {
        setText(getContext().getString(res));
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        externalFocusListener = listener;
    }

    public void setHini(int res) {
        editText.setHint(res);
    }

    public void setNote(int res) {
        setNote(getContext().getString(res));
    }

    public void setNote(String text) {
        if (TextUtils.isEmpty(text)) {
            noteView.setVisibility(GONE);
        } else {
            noteView.setVisibility(VISIBLE);
            noteView.setText(text);
        }
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setEditBackgroundColor(int color) {
        editText.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public void setPhoneInput(LoginEditText phoneInput) {
        this.phoneInput = phoneInput;
    }

    public void setBackgroundRL(int color){
        backgroundLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    private String getPhone() {
        String phone;
        // A number set through setPhone takes precedence over the linked input; the linked input
        // is read only when that number is empty or null.
        if (!TextUtils.isEmpty(this.phone)){
            phone = this.phone;
        }else {
            if (phoneInput == null) {
                setNote(getContext().getString(R.string.game_login_error_phone_unset));
                return null;
            }
            phone = phoneInput.getText();
            if (TextUtils.isEmpty(phone)) {
                phoneInput.setNote(R.string.game_login_error_user_empty);
                return null;
            }
        }
        // Numbers from both sources are validated; the error note goes to the linked input
        // whenever one exists, even if the number came from setPhone, and otherwise to this view's
        // own note.
        if (!StringUtil.isPhoneNumber(phone)) {
            if (phoneInput != null) {
                phoneInput.setNote(R.string.game_login_error_phone_error);
            } else {
                setNote(R.string.game_login_error_phone_error);
            }
            return null;
        }
        return phone;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send_sms:
                    getSmsCode();
                    break;
                case R.id.btn_send_vosic:
                    getVoiceCode();
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                setNote("");
            }

            if (externalFocusListener != null) {
                externalFocusListener.onFocusChange(VerificationEditText.this, hasFocus);
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the view.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgToast:
                    ToastUtil.showToast(getContext(), (String) msg.obj);
                    break;
                case msgCountdown:
                    // The post-decrement compares the old value. Starting at 60, the first tick
                    // shows 59; when the value is 1 it drops to 0, schedules one more tick and
                    // re-enables the buttons; that last tick finds 0, stops rescheduling and
                    // leaves the count at -1.
                    if (countdownSeconds-- > 0) {
                        countdownHandler.sendEmptyMessageDelayed(msgCountdown, 1000L);
                    }
                    updateButtons();
                    break;
            }
        }
    };
    /**
     * A non-empty value overrides the linked phone input in getPhone; an empty string or null
     * falls back to that input.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Passed unchanged as the last argument of both the SMS and the voice request.
     */
    public void setType(int type) {
        this.codeType = type;
    }
}
