/*
 * Shows a bound WeChat account, real name and open id from the intent, and lets the user rebind
 * through a PayAccountDialog with its Alipay fields hidden. When no account arrives, it opens
 * AccountWechatEditActivity and closes itself. Confirming the dialog sends a WechatInfoRequest
 * with the entered name and code. On success the callback updates the shared account object and
 * posts a message, and the handler dismisses the dialog and redraws all three lines on the main
 * thread.
 */
package com.mireno.game.merchant.info.account;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account.request.WechatInfoRequest;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppState;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.info.PayAccountDialog;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

/**
 * 个人信息
 */
public class AccountWechatActivity extends BaseMerchantActivity {

	/**
	 * Shared between the request callback, which updates it, and the handler, which redraws from
	 * it.
	 */
	private AccountBean account;
	private Button btnEdit;
	private PayAccountDialog accountEditDialog;
	private TextView accountText, realNameText, openIdText;
	
	/**
	 * Only this message code triggers the success toast and redraw.
	 */
	private static final int MSG_SELECT_SUCCESS = 3;

	/**
	 * Bound to the main looper during field initialisation, so dismiss and redraw run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SELECT_SUCCESS) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.game_user_account_pay_select_success));
				accountEditDialog.dismiss();
				fillAccountInfo(account);
			}
		};
	};
	
	private BackBarView backBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_wechat);

		// Same key as UserAccountActivity.EXTRA_ACCOUNT_BEAN; that screen sends a bean here only
		// when a WeChat number is bound.
		account = (AccountBean) getIntent().getSerializableExtra("extra.account.bean");
		// The edit screen takes no extras, so nothing is forwarded; returning here skips all view
		// setup.
		if (account == null) {
			openEditActivity();
			return;
		}

		accountText = (TextView) findViewById(R.id.account);
		realNameText = (TextView) findViewById(R.id.real_name);
		openIdText = (TextView) findViewById(R.id.openid);
		btnEdit = (Button) findViewById(R.id.btn_edit);
		backBar = (BackBarView) findViewById(R.id.back_bar);

		backBar.setBackClickListener(clickListener);
		btnEdit.setOnClickListener(clickListener);
		fillAccountInfo(account);
	}

	/**
	 * The account and real-name lines bold their first four characters, and the open id line bolds
	 * its first six; each formatted string must be at least that long or setSpan throws.
	 */
	private void fillAccountInfo(AccountBean account) {
		SpannableString spString = new SpannableString(getString(R.string.game_acctount_wechat_account, account.getAccount()));
		spString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		accountText.setText(spString);

		SpannableString spRealName = new SpannableString(getString(R.string.game_acctount_wechat_real_name, account.getRealName()));
		spRealName.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		realNameText.setText(spRealName);

		SpannableString spOpenId = new SpannableString(getString(R.string.game_acctount_wechat_open_id, account.getOpenId()));
		spOpenId.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		openIdText.setText(spOpenId);
	}

	/**
	 * finish() drops this screen so back from the edit screen does not land on an empty display.
	 */
	private void openEditActivity() {
		Intent intent = new Intent(this, AccountWechatEditActivity.class);
		startActivity(intent);
		finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				AccountWechatActivity.this.onBackPressed();
				break;
			case R.id.btn_edit: {
				showEditDialog();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	};

	/**
	 * The dialog is created once and reused; its listeners and Alipay visibility are set again on
	 * every show.
	 */
	private void  showEditDialog() {
		if (accountEditDialog == null) {
			accountEditDialog = new PayAccountDialog(this);
			accountEditDialog.setAlipayVisible(false);
			accountEditDialog.maskPhone(AppState.getCurrentUser().getTag());
		}
		accountEditDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountEditDialog.dismiss();
			}

		}).setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the code and the dialog's user name are sent for WeChat; the Alipay name
				// field is hidden and not read.
				bindWechat(accountEditDialog.getVerificationCode(), accountEditDialog.getUserName());
			}
		}).setAlipayVisible(false).show();
	}
	
	/**
	 * The request receives the entered name and the code. On success, that name is stored as the
	 * real name, while the account and open id keep their old values.
	 */
	private void bindWechat(String code, final String account){
		WechatInfoRequest request = new WechatInfoRequest(new ResponseCallback<BaseResponse>(this, loadingDialog) {
			@Override
			public void onSuccess(BaseResponse result) {
				AccountWechatActivity.this.account.setRealName(account);
				handler.sendEmptyMessage(MSG_SELECT_SUCCESS);
			}
		}, account, code);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
