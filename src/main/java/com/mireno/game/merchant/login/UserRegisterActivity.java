/*
 * Registration screen that checks phone, password and confirmation when each field loses focus,
 * and checks all fields again on submit, stopping at the first failure. A valid form is sent as a
 * RegisterRequest, and the token it returns goes to LoginHelper.loginWithUser, which stores the
 * session and starts the profile fetch. While resumed, the activity listens on the event bus: a
 * type 1 event shows success and finishes with RESULT_OK, and a type 2 event shows its message.
 * Both are routed through a Handler. Leaving by back finishes with RESULT_CANCELED.
 */
package com.mireno.game.merchant.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.account.request2.RegisterRequest;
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

public class UserRegisterActivity extends BaseMerchantActivity implements BusListener{
	private LoginEditText phoneInput;
	private LoginEditText nickNameInput;
	private LoginPassWord passwordInput;
	private LoginPassWord confirmInput;
	private VerificationEditText verificationInput;
	private Button registerButton;
	private ImageView backButton;
	
	/**
	 * Message codes passed from onEvent to the handler.
	 */
	private final int successWhat = 1;
	private final int errorWhat = 2;
	
	/**
	 * A Handler built without a Looper binds to the thread that creates it, which is the main
	 * thread for this field. This lets onEvent be called from any thread while the toast and
	 * finish still run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case successWhat: //注册成功
				ToastUtil.showToast(UserRegisterActivity.this, R.string.game_login_register_success);
				setResult(RESULT_OK);
				finish();
				break;
			case errorWhat: //注册出错
				// The TextResult value that onEvent attached as the message object.
				String error = (String)msg.obj;
				ToastUtil.showError(UserRegisterActivity.this, error);
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		phoneInput = (LoginEditText) findViewById(R.id.input_phone);
		nickNameInput = (LoginEditText) findViewById(R.id.input_nick_name);
		passwordInput = (LoginPassWord) findViewById(R.id.input_password);
		confirmInput = (LoginPassWord) findViewById(R.id.input_confirm);
		verificationInput = (VerificationEditText) findViewById(R.id.input_verification);
		registerButton = (Button) findViewById(R.id.btn_register);
		
		phoneInput.setInputNumber();
		passwordInput.setIcon(R.mipmap.icon_login_edit_icon_lock);
		passwordInput.setHini(R.string.game_register_password_note);
		confirmInput.setIcon(R.mipmap.icon_login_edit_icon_lock_ok);
		confirmInput.setHini(R.string.game_register_note_confirm);
		verificationInput.setHini(R.string.game_register_empty_verification);
		verificationInput.setPhoneInput(phoneInput);
		
		registerButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		
		phoneInput.setOnFocusChangeListener(focusListener);
		passwordInput.setOnFocusChangeListener(focusListener);
		confirmInput.setOnFocusChangeListener(focusListener);
		// Nicknames are capped at 20 characters while typing. submitRegister does not check the
		// length again.
		nickNameInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause keeps the pair balanced, so bus
		// events are handled only while the screen is in the foreground.
		EventBus.getInstance().register(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_register:
				submitRegister();
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * These checks run only when a non-empty field loses focus. They show a note but do not block
	 * submission.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			case R.id.input_phone:
				if (!hasFocus && !TextUtils.isEmpty(phoneInput.getText())) {
					if (!StringUtil.isMoreThanFiveChars(phoneInput.getText())) {
						phoneInput.setNote(R.string.game_login_error_phone_error);
					}
				}
				break;
			case R.id.input_password:
				if (!hasFocus && !TextUtils.isEmpty(passwordInput.getText())) {
					// A password of 6 or more characters is also compared with the confirmation,
					// so a mismatch shows up when leaving either field.
					if (passwordInput.getText().length() < 6) {
						passwordInput.setNote(R.string.game_register_password_error);
					} else {
						checkPasswordMatch();
					}
				}
				break;
			case R.id.input_confirm:
				if (!hasFocus && !TextUtils.isEmpty(confirmInput.getText())) {
					checkPasswordMatch();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets the mismatch note only when both fields are non-empty and differ. It never clears an
	 * earlier note.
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
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Checks run in the order phone, password, nickname, confirmation, verification, and only the
	 * first failure gets a note. For example, password "abc12" has length 5 < 6, so the password
	 * note is shown and the nickname is not checked.
	 */
	private void submitRegister() {
		String phone = phoneInput.getText();
		String nickName = nickNameInput.getText();
		String password = passwordInput.getText();
		String confirm = confirmInput.getText();
		String verification = verificationInput.getText();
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
		
		if (TextUtils.isEmpty(nickName)) {
			nickNameInput.setNote(R.string.game_register_empty_nick);
			return;
		}
		
		if (TextUtils.isEmpty(confirm)) {
			confirmInput.setNote(R.string.game_register_note_confirm);
			return;
		}
		
		if (!password.equals(confirm)) {
			confirmInput.setNote(R.string.game_register_error_confirm);
			return;
		}
		
		if (TextUtils.isEmpty(verification)) {
			verificationInput.setNote(R.string.game_register_empty_verification);
			return;
		}

		showLoading("");
		// The loading dialog is handed to the callback, which receives the request's result.
		RegisterRequest request = new RegisterRequest(new ResponseCallback(this, loadingDialog) {
			@Override
			public void onSuccess(BaseResponse response) {
				// The activity stays open after success. It finishes only when a type 1 bus event
				// reaches the handler.
				onLoginSuccess((LoginToken)response);
			}
			public void onLoginSuccess(LoginToken loginToken) {
				LoginHelper.loginWithUser(UserRegisterActivity.this, loginToken);
			}
			@Override
			public void onError(int errorCode, String message) {
				// The application context is used for the error toast.
				ToastUtil.showToast(UserRegisterActivity.this.getApplicationContext(), message);
			}
		}, phone, password, confirm, nickName, verification);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	@Override
	public void onEvent(BusEvent event) {
		switch (event.getType()) {
		case 1:
			handler.sendEmptyMessage(successWhat);
			break;
		case 2:
			// Type 2 events must be TextResult instances, or this cast throws.
			TextResult result= (TextResult) event;
			handler.sendMessage(handler.obtainMessage(errorWhat, result.getValue()));
			break;
		default:
			break;
		}
		
	}
	@Override
	protected int getStatusBarColor() {
		return R.color.white;
	}
	
}
