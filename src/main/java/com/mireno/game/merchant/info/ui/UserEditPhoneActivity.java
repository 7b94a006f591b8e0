/*
 * Rebinds the account to a new phone number. The verification view is given the current user's
 * tag, which serves as the phone number here. The user types a new number and a code. Commit
 * requires both to be non-empty and the number to pass AppUtils.isPhoneNumber before sending a
 * PhoneUpdateRequest. On success the new number replaces the cached user's tag and is returned
 * under "user.edit.phone" with RESULT_OK.
 */
package com.mireno.game.merchant.info.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.request.PhoneUpdateRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.login.view.VerificationEditText;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.WithClearEditText;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class UserEditPhoneActivity extends BaseMerchantActivity {

	private BackBarView backBar;
	private WithClearEditText phoneInput;
	private VerificationEditText verificationInput;
	private TextView commitButton;
	
	private String newPhone;
	
	/**
	 * The context must be a UserInofActivity or the cast throws ClassCastException. The result is
	 * delivered there under requestCode.
	 */
	public static void startForResult(Context context, int requestCode) {
		Intent intent = new Intent(context, UserEditPhoneActivity.class);
		((UserInofActivity) context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_phone);
		
		backBar = (BackBarView) findViewById(R.id.back_bar);
		commitButton = (TextView) findViewById(R.id.commit);
		phoneInput = (WithClearEditText) findViewById(R.id.phone_input);
		verificationInput = (VerificationEditText) findViewById(R.id.input_verification);
		// initVerification calls setHini and setPhone again straight after this, with its own
		// hint.
		verificationInput.setHini(R.string.game_register_empty_verification);
		
		// The verification view receives the current tag, not the number being typed.
		verificationInput.setPhone(AppState.getCurrentUser().getTag());
		initVerification();
		bindListeners();
	}
	
	private void initVerification() {
		verificationInput.setEditBackgroundColor(R.color.white);
		verificationInput.setBackgroundRL(R.color.fire_main_bg);
		verificationInput.setHini(R.string.game_bind_new_phone_ems_hint);
		
		verificationInput.setPhone(AppState.getCurrentUser().getTag());
	}
	
	private void bindListeners() {
		backBar.setBackClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
	}
	
	private void submitPhone() {
		// The number is kept in a field because the success callback and finishWithResult both
		// read it. A second submit before a response arrives overwrites it.
		newPhone = phoneInput.getText().toString().trim();
		String verification = verificationInput.getText();
		if(TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(verification)) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_user_edit_phone_empty);
			return;
		}
		
		// Emptiness is checked first, so an empty number gets the combined-empty toast rather than
		// the format error.
		if(!AppUtils.isPhoneNumber(newPhone)){
			ToastUtil.showToast(this, getString(R.string.username_phone_error__hint));
			return;
		}	
		PhoneUpdateRequest request = new PhoneUpdateRequest(new ResponseCallback<BaseResponse>(
				this, loadingDialog) {
					@Override
					public void onSuccess(BaseResponse response) {
						// The cached tag is updated before the result is set, so the caller sees
						// the same number in both places.
						AppState.getCurrentUser().setTag(newPhone);
						finishWithResult();
					}
		}, newPhone, verification);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("user.edit.phone", newPhone);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.back_btn) {
				// Finishing without setResult gives the caller RESULT_CANCELED.
				finish();
			} else if(id == R.id.commit) {
				submitPhone();
			}
		}
	};
	
}
