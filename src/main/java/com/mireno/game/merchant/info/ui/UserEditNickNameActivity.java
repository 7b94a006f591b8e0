/*
 * An editor for the current user's nickname. onCreate prefills the input from AppState's current
 * user via getMessage, and the save button is enabled only while the trimmed input is non-empty.
 * Saving sends a NameUpdateRequest. On success the trimmed name is returned under
 * "user.edit.nickname" with RESULT_OK, stored back into the cached user, and the activity
 * finishes. The nickName field carries the submitted value from submitNickName through to
 * finishWithResult.
 */
package com.mireno.game.merchant.info.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.account.request.NameUpdateRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import com.cyneno.common.ui.MaxLengthWatcher;
import com.cyneno.common.ui.WithClearEditText;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class UserEditNickNameActivity extends BaseMerchantActivity {
	private BackBarView backBar;
	private WithClearEditText nickNameInput;
	
	private String nickName;
	
	/**
	 * The context must be a UserInofActivity or the cast throws ClassCastException. The result is
	 * delivered to that activity under requestCode.
	 */
	public static void startForResult(Context context, int requestCode) {
		Intent intent = new Intent(context, UserEditNickNameActivity.class);
		((UserInofActivity) context).startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit_nickname);
		
		backBar = (BackBarView) findViewById(R.id.back_bar);
		nickNameInput = (WithClearEditText) findViewById(R.id.edit_nickname);
		
		backBar.setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backBar.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitNickName();
			}
		});
		
		// The prefill runs before the watchers are registered, so its setText triggers neither of
		// them. That is why updateSaveButton is called directly afterwards to set the initial
		// enabled state.
		fillNickName(AppState.getCurrentUser().getMessage());
		updateSaveButton();
		initTextWatcher();
	}
	
	private void initTextWatcher() {
		// The input is limited to 20 through MaxLengthWatcher, which is registered ahead of
		// nickNameWatcher.
		MaxLengthWatcher maxLengthWatcher = new MaxLengthWatcher(nickNameInput, null, 20);
		nickNameInput.addTextChangedListener(maxLengthWatcher);
		nickNameInput.addTextChangedListener(nickNameWatcher);
	}
	
	private void fillNickName(String nickName) {
		// A null nickname becomes an empty field, and the cursor is placed after the last
		// character.
		nickNameInput.setText(nickName == null ? "" : nickName);
		nickNameInput.setSelection(nickNameInput.getText().length());
	}
	
	private void updateSaveButton() {
		// Whitespace-only input counts as empty, so "   " disables save.
		String submitInput = nickNameInput.getText().toString().trim();
		if(TextUtils.isEmpty(submitInput)) {
			backBar.setRightBtnEnable(false);
		} else {
			backBar.setRightBtnEnable(true);
		}
	}
	
	private void submitNickName() {
		nickName = nickNameInput.getText().toString().trim();
		// This repeats the button's emptiness rule and shows a toast, so a blank name is never
		// sent.
		if(TextUtils.isEmpty(nickName)) {
			ToastUtil.showToast(getApplicationContext(), R.string.game_my_user_edit_nick_empty);
			return;
		}
		
		// Only onSuccess is overridden, so failures are handled by ResponseCallback's own
		// behaviour and the activity stays open.
		NameUpdateRequest request = new NameUpdateRequest(new ResponseCallback<BaseResponse>(this, loadingDialog) {
			@Override
			public void onSuccess(BaseResponse response) {
				finishWithResult();
			}
		}, nickName);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("user.edit.nickname", nickName);
		setResult(Activity.RESULT_OK, intent);
		// The cached user is updated only on success, after the result intent is set.
		AppState.getCurrentUser().setMessage(nickName);
		finish();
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
	
	/**
	 * This watcher is registered in initTextWatcher and keeps the save button state in sync
	 * with the input.
	 */
	private TextWatcher nickNameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateSaveButton();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
