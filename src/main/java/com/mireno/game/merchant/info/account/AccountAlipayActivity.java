/*
 * Shows a bound Alipay account and real name, passed in through the intent, and lets the user
 * rebind them through a PayAccountDialog. If no account arrives, it opens
 * AccountAlipayEditActivity and closes itself. Confirming the dialog sends an AlipayInfoRequest.
 * On success the callback writes the new values into the shared account object and posts a
 * message. The handler then dismisses the dialog and redraws both lines from that same object on
 * the main thread.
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

import app.account.request.AlipayInfoRequest;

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
public class AccountAlipayActivity extends BaseMerchantActivity {

	/**
	 * The instance shown on screen; the request callback mutates it and the handler rereads it, so
	 * both must refer to this one object.
	 */
	private AccountBean account;
	private Button btnEdit;
	private PayAccountDialog accountEditDialog;
	private TextView accountText, realNameText;

	/**
	 * The handler reacts only to this message code and ignores any other what value.
	 */
	private static final int MSG_SELECT_SUCCESS = 2;

	/**
	 * Created during field initialisation, so the handler binds to the main thread's looper and UI
	 * work queued from the request callback runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SELECT_SUCCESS) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.game_user_account_pay_select_success));
				if (accountEditDialog != null) {
					accountEditDialog.dismiss();
				}
				fillAccountInfo(account);
			}
		};
	};

	private BackBarView backBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_alipay);
		// Same key as UserAccountActivity.EXTRA_ACCOUNT_BEAN, which always puts a bean when it
		// opens this screen.
		account = (AccountBean) getIntent().getSerializableExtra("extra.account.bean");
		// With no account there is nothing to show, so the edit screen replaces this one and
		// onCreate returns before any view lookup; the view fields stay null.
		if (account == null) {
			openEditActivity();
			return;
		}

		accountText = (TextView) findViewById(R.id.account);
		realNameText = (TextView) findViewById(R.id.real_name);
		btnEdit = (Button) findViewById(R.id.btn_edit);
		backBar = (BackBarView) findViewById(R.id.back_bar);

		backBar.setBackClickListener(clickListener);
		btnEdit.setOnClickListener(clickListener);
		fillAccountInfo(account);
	}

	private void fillAccountInfo(AccountBean account) {
		// Bolds the first four characters of the formatted text; setSpan throws if the formatted
		// string is shorter than four characters.
		SpannableString spContent = new SpannableString(getString(R.string.game_acctount_alipay_account,
				account.getAccount()));
		spContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		accountText.setText(spContent);

		SpannableString spRealName = new SpannableString(getString(R.string.game_acctount_wechat_real_name,
				account.getRealName()));
		spRealName.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		realNameText.setText(spRealName);
	}

	/**
	 * finish() after startActivity removes this screen from the back stack, so leaving the edit
	 * screen does not return to an empty display.
	 */
	private void openEditActivity() {
		Intent intent = new Intent(this, AccountAlipayEditActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * One listener serves both the back bar (matched on back_btn) and the edit button (btn_edit);
	 * other ids do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				AccountAlipayActivity.this.onBackPressed();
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

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before the activity's window goes away avoids
		// a leaked-window error.
		if (accountEditDialog != null) {
			if (accountEditDialog.isShowing()) {
				accountEditDialog.dismiss();
			}
			accountEditDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The dialog is built once and reused; listeners and Alipay visibility are set again on every
	 * show, and the masked phone comes from the current user's tag.
	 */
	private void showEditDialog() {
		if (accountEditDialog == null) {
			accountEditDialog = new PayAccountDialog(this);
			accountEditDialog.setAlipayVisible(true);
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
				// The dialog's user name becomes the real name and its Alipay name becomes the
				// account number.
				bindAlipay(accountEditDialog.getVerificationCode(), accountEditDialog.getUserName(), accountEditDialog.getAlipayName());
			}
		}).setAlipayVisible(true).show();// 写死在支付宝方式
	}

	/**
	 * The request constructor takes account number, real name, then code, which is a different
	 * order from this method's parameters.
	 */
	private void bindAlipay(String code, final String realName, final String alipayNo){
		AlipayInfoRequest request = new AlipayInfoRequest(new ResponseCallback<BaseResponse>(this, loadingDialog) {
			@Override
			public void onSuccess(BaseResponse result) {
				// The shown values change only after the server accepts them, so a failed request
				// leaves the display as it was.
				AccountAlipayActivity.this.account.setRealName(realName);
				AccountAlipayActivity.this.account.setAccount(alipayNo);
				handler.sendEmptyMessage(MSG_SELECT_SUCCESS);
			}
		}, alipayNo, realName, code);
		HttpTaskManager.getInstance().submitTask(request);
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
