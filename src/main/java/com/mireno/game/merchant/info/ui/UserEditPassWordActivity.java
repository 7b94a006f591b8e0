/*
 * A form for changing the password, with old, new and confirm fields. A shared clickListener sends
 * the back button to onBackPressed and the commit button to submitPasswordChange. That method
 * rejects the form if any trimmed field is empty; otherwise it sends all three values in a
 * PasswordUpdateRequest. The new and confirm values are not compared here. Success posts message 1
 * to a Handler, which finishes the activity.
 */
package com.mireno.game.merchant.info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.request.PasswordUpdateRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.PasswordEditText;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class UserEditPassWordActivity extends BaseMerchantActivity {
	
	@SuppressWarnings("unused")
	private final int mode = 1;
	
	private BackBarView backBar;
	private PasswordEditText oldPasswordInput;
	private PasswordEditText newPasswordInput;
	private PasswordEditText confirmPasswordInput;
	private TextView commitButton;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, UserEditPassWordActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_password);
		
		initViews();
		initListeners();
	}
	
	private void initViews() {
		backBar = (BackBarView) findViewById(R.id.back_bar);
		oldPasswordInput = (PasswordEditText) findViewById(R.id.old_password);
		newPasswordInput = (PasswordEditText) findViewById(R.id.new_password);
		confirmPasswordInput = (PasswordEditText) findViewById(R.id.repeat_new_password);
		commitButton = (TextView) findViewById(R.id.commit);
		commitButton.setOnClickListener(clickListener);
	}
	
	private void initListeners() {
		// clickListener acts only on the ids back_btn and commit, so the back bar must pass a view
		// with id back_btn for this to work.
		backBar.setBackClickListener(clickListener);
	}
	
	private void submitPasswordChange() {
		// Each field is trimmed before checking and sending, so " abc " is sent as "abc".
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String newPasswordAgain = confirmPasswordInput.getText().toString().trim();
		if(TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)
				|| TextUtils.isEmpty(newPasswordAgain)) {
			
			ToastUtil.showToast(getApplicationContext(), R.string.game_user_edit_password_empty);
			return;
		}
		
		// Only onSuccess is overridden, so on failure the form stays open with its input intact.
		PasswordUpdateRequest request = new PasswordUpdateRequest(new ResponseCallback<BaseResponse>(this, loadingDialog) {
			@Override
			public void onSuccess(BaseResponse response) {
				// The finish call is routed through the Handler created on this activity, rather
				// than called directly from the callback.
				handler.sendEmptyMessage(1);
			}
		}, oldPassword, newPassword, newPasswordAgain);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				finish();
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Clicks from any other view id are ignored.
			if(id == R.id.back_btn) {
				onBackPressed();
			} else if(id == R.id.commit) {
				submitPasswordChange();
			}
		}
	};
}
