/*
 * Form for binding an Alipay account: the user enters an account, a real name and a verification
 * code tied to the current user's phone, which is shown masked. An AccountBean in the intent, when
 * present, pre-fills the two text fields. submitBind checks the three inputs in order, shows
 * loading and sends an AlipayInfoRequest. Success posts a message that toasts and closes the
 * screen; an error shows the server's message.
 */
package com.mireno.game.merchant.info.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.request.AlipayInfoRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.login.view.VerificationEditText;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

public class AccountAlipayEditActivity extends BaseMerchantActivity {

	private BackBarView backBar;
	private EditText accountInput, realNameInput;
	private VerificationEditText codeInput;
	private Button confirmButton;
	private TextView phoneText;

	/**
	 * Message code posted by the request callback on a successful bind.
	 */
	private final int MSG_BIND_SUCCESS = 1;

	/**
	 * Bound to the main looper, so the toast and onBackPressed run on the UI thread even when the
	 * callback does not.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_BIND_SUCCESS) {
				ToastUtil.showToast(getApplicationContext(), R.string.game_acctount_alipay_bind_success);
				onBackPressed();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_alipay_edit);

		backBar = (BackBarView) findViewById(R.id.back_bar);
		accountInput = (EditText) findViewById(R.id.input_account);
		realNameInput = (EditText) findViewById(R.id.input_real_name);
		codeInput = (VerificationEditText) findViewById(R.id.input_code);
		confirmButton = (Button) findViewById(R.id.btn_sure);
		phoneText = (TextView) findViewById(R.id.phone);

		
		
		// Masks the current user's tag with maskPhone below; a tag of six characters or fewer
		// shows as an empty string.
		phoneText.setText(getString(R.string.game_acctount_alipay_bind_phone, maskPhone(AppState.getCurrentUser().getTag())));
		backBar.setBackClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		initCodeInput();
		
		// Same key UserAccountActivity uses; AccountAlipayActivity's redirect passes no bean,
		// which leaves the form blank.
		AccountBean account = (AccountBean) getIntent().getSerializableExtra("extra.account.bean");
		if (account != null) {
			fillForm(account);
		}
	}

	private void fillForm(AccountBean account) {
		ToastUtil.fillText(account.getAccount(), accountInput);
		ToastUtil.fillText(account.getRealName(), realNameInput);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				AccountAlipayEditActivity.this.onBackPressed();
				break;
			case R.id.btn_sure:
				submitBind();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Inputs are checked in order: account, real name, code; the first empty one shows its hint
	 * toast and stops. Account and name are trimmed, so whitespace-only input counts as empty; the
	 * code is not trimmed.
	 */
	private void submitBind() {
		final String alipayAccount = accountInput.getText().toString().trim();
		final String realName = realNameInput.getText().toString().trim();
		final String code = codeInput.getText();
		if (TextUtils.isEmpty(alipayAccount)) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_acctount_alipay_bind_account);
			return;
		}
		if (TextUtils.isEmpty(realName)) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_acctount_alipay_bind_real_name);
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_phone_code_hint);
			return;
		}

		// The loading dialog is shown before the request and handed to the callback together with
		// loadingDialog.
		showLoading("");
		AlipayInfoRequest request = new AlipayInfoRequest(new ResponseCallback(AccountAlipayEditActivity.this, loadingDialog) {

			@Override
			public void onSuccess(BaseResponse result) {
				handler.sendEmptyMessage(MSG_BIND_SUCCESS);
			}

			@Override
			public void onError(int resultCode, String message) {
				ToastUtil.showMessage(getApplicationContext(), message);
			}
		}, alipayAccount, realName, code);
		HttpTaskManager.getInstance().submitTask(request);
	}

	/**
	 * Sets the code widget's hint, hides the view controlled by setSendVosicVisibility, and gives
	 * it the current user's tag as the phone.
	 */
	private void initCodeInput() {
		codeInput.setHini(R.string.game_phone_code_hint);
		codeInput.setSendVosicVisibility(View.GONE);
		codeInput.setPhone(AppState.getCurrentUser().getTag());
	}
	
	/**
	 * 隐藏电话号码
	 * 
	 * @param phone
	 * @return 返回隐藏后的电话号码
	 */
	public String maskPhone(String phone) {
		// Keeps characters at indices 0 to 2 and from 7 on, replacing indices 3 to 6 with '*'. For
		// example, "13812345678" becomes "138****5678" and "1234567" becomes "123****". Null,
		// empty or inputs of length six or less return "".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
			for (int i = 0; i < phone.length(); i++) {
				char c = phone.charAt(i);
				if (i < 3 || i > 6) {
					sb.append(c);
				} else {
					sb.append('*');
				}
			}
		}
		return sb.toString();
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
