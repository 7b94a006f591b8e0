/*
 * Account hub. On every resume it loads the store wallet through AccountInfoRequest, keeps it in
 * accountInfo and posts message 1. The handler then fills in balance, total recharge, charge type
 * and binding hints, and hands the wallet to RechargeController. The charge button opens
 * AccountChargeDialog; when that dialog closes with a new pay type, a ChargeTypeRequest is sent
 * and message 2 applies the type locally. The Alipay and WeChat rows open a display or edit screen
 * depending on whether the wallet has a non-empty account number.
 */
package com.mireno.game.merchant.info.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.request.AccountInfoRequest;
import app.account.request.ChargeTypeRequest;
import app.store.model.StoreWallet;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.HttpTaskManager;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;
import callback.ResponseCallback;
import app.model.BaseResponse;

/**
 * 充值类型选择
 */
public class UserAccountActivity extends BaseMerchantActivity {

	/**
	 * Null until the first load succeeds; refreshView and the click listener both check it before
	 * use.
	 */
	private StoreWallet accountInfo;
	private TextView rechargeNoteText, balanceText, chargeNoteText, alipayNoteText, wechatNoteText;
	private AccountChargeDialog rechargeDialog;
	private LinearLayout chargeButton, alipayButton, wechatButton;
	/**
	 * The other account screens read the same literal key rather than this constant.
	 */
	public static final String EXTRA_ACCOUNT_BEAN = "extra.account.bean";
	/**
	 * Charge type codes understood by showAccountType; any other value hides the charge note.
	 */
	private final int TYPE_ALIPAY = 1, TYPE_WECHAT = 2;

	/**
	 * what 1 means the wallet has been loaded; what 2 means the charge type changed, with the new
	 * type carried in arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshView();
				break;
			case 2:
				// Updating the local wallet lets later dismiss comparisons and dialog options use
				// the new type without reloading.
				accountInfo.setChargeType(msg.arg1);
				showAccountType(msg.arg1);
				break;
			default:
				break;
			}
		};
	};

	private BackBarView backBar;
	private RechargeController accountInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_user);

		backBar = (BackBarView) findViewById(R.id.back_bar);
		rechargeNoteText = (TextView) findViewById(R.id.note_recharge);
		balanceText = (TextView) findViewById(R.id.note_balabce);
		chargeButton = (LinearLayout) findViewById(R.id.btn_charge);
		chargeNoteText = (TextView) findViewById(R.id.note_charge);
		alipayButton = (LinearLayout) findViewById(R.id.btn_alipay_account);
		wechatButton = (LinearLayout) findViewById(R.id.btn_wechat_accunt);
		alipayNoteText = (TextView) findViewById(R.id.alipay_note);
		wechatNoteText = (TextView) findViewById(R.id.wechat_note);

		// The controller receives the show and edit containers; it is attached to the wallet in
		// refreshView and detached in onDestroy.
		accountInfoView = new RechargeController(this, (ViewGroup) findViewById(R.id.layout_show), (ViewGroup) findViewById(R.id.layout_edit));
		
		backBar.setBackClickListener(clickListener);
		chargeButton.setOnClickListener(clickListener);
		alipayButton.setOnClickListener(clickListener);
		wechatButton.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes from the bind screens show up when the user
		// returns here.
		loadAccountInfo();
	}

	private void loadAccountInfo() {
		showLoading("");
		AccountInfoRequest request = new AccountInfoRequest(
				new ResponseCallback(UserAccountActivity.this, loadingDialog) {
					@Override
					public void onSuccess(BaseResponse result) {
						handleWallet((StoreWallet) result);
					}
					// Not an override: onSuccess calls it after casting the response, so a
					// response that is not a StoreWallet fails at that cast.
					public void handleWallet(StoreWallet result) {
						accountInfo = result;
						handler.sendEmptyMessage(1);
					};
					@Override
					public void onError(int resultCode, String message) {
						ToastUtil.showMessage(getApplicationContext(), message);
					}
				});
		HttpTaskManager.getInstance().submitTask(request);
	}

	private void refreshView() {
		if (accountInfo == null) {
			return;
		}
		// Balance and total recharge are both formatted through StringUtil.formatFloat.
		balanceText.setText(StringUtil.formatFloat(accountInfo.getBalance()));
		rechargeNoteText.setText(StringUtil.formatFloat(accountInfo.getTotalRecharge()));
		showAccountType(accountInfo.getChargeType());
		accountInfoView.attach(accountInfo);
		// Each hint is shown only while the matching account number is empty.
		if (!isAlipayBound()) {
			alipayNoteText.setVisibility(View.VISIBLE);
		} else {
			alipayNoteText.setVisibility(View.GONE);
		}

		if (!isWechatBound()) {
			wechatNoteText.setVisibility(View.VISIBLE);
		} else {
			wechatNoteText.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Until the wallet has loaded, every click except back is ignored, because the cases
			// below all read accountInfo.
			if (accountInfo == null && v.getId() != R.id.back_btn) {
				return;
			}
			switch (v.getId()) {
			case R.id.back_btn:
				UserAccountActivity.this.onBackPressed();
				break;
			case R.id.btn_charge: {
				// The dialog is created once with the dismiss listener attached; its pay options
				// are refreshed from the current wallet on each click.
				if (rechargeDialog == null) {
					rechargeDialog = new AccountChargeDialog(UserAccountActivity.this);
					rechargeDialog.setOnDismissListener(dismissListener);
				}
				rechargeDialog.updatePayOptions(accountInfo.getAlipayNo(), accountInfo.getWexNo(), accountInfo.getChargeType());
				if (!rechargeDialog.isShowing()) {
					rechargeDialog.show();
				}
				break;
			}
			case R.id.btn_alipay_account: {
				AccountBean accountBean = new AccountBean();
				// The bean is built even when unbound, so the Alipay edit screen opens pre-filled
				// with whatever the wallet holds.
				accountBean.setAccount(accountInfo.getAlipayNo());
				accountBean.setRealName(accountInfo.getAlipayUserName());
				if (isAlipayBound()) {
					Intent intent = new Intent(UserAccountActivity.this, AccountAlipayActivity.class);
					intent.putExtra(EXTRA_ACCOUNT_BEAN, accountBean);
					startActivity(intent);
				} else {
					Intent intent = new Intent(UserAccountActivity.this, AccountAlipayEditActivity.class);
					intent.putExtra(EXTRA_ACCOUNT_BEAN, accountBean);
					startActivity(intent);
				}
				break;
			}
			case R.id.btn_wechat_accunt: {
				AccountBean accountBean = new AccountBean();
				// For WeChat the account line comes from the wallet phone and the open id from the
				// WeChat number; the unbound path sends no bean.
				accountBean.setAccount(accountInfo.getPhone());
				accountBean.setRealName(accountInfo.getWexUserName());
				accountBean.setOpenId(accountInfo.getWexNo());
				if (isWechatBound()) {
					Intent intent = new Intent(UserAccountActivity.this, AccountWechatActivity.class);
					intent.putExtra(EXTRA_ACCOUNT_BEAN, accountBean);
					startActivity(intent);
				} else {
					Intent intent = new Intent(UserAccountActivity.this, AccountWechatEditActivity.class);
					startActivity(intent);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Example: type 1 shows the Alipay label with its icon, type 2 the WeChat one, and 0 or any
	 * other value hides the note. setBounds is needed because setCompoundDrawables draws using the
	 * drawable's own bounds.
	 */
	private void showAccountType(int type){
		switch (type) {
		case TYPE_ALIPAY:
			chargeNoteText.setVisibility(View.VISIBLE);
			chargeNoteText.setText(getString(R.string.game_acctount_dialog_alipay));
			Drawable iconAlipay = getResources().getDrawable(R.mipmap.icon_alipay_30);
			iconAlipay.setBounds(0, 0, iconAlipay.getMinimumWidth(), iconAlipay.getMinimumHeight());
			chargeNoteText.setCompoundDrawables(iconAlipay, null, null, null);
			break;
		case TYPE_WECHAT:
			chargeNoteText.setVisibility(View.VISIBLE);
			chargeNoteText.setText(getString(R.string.game_acctount_dialoge_wechat));
			Drawable iconWechat = getResources().getDrawable(R.mipmap.icon_wechat_30);
			iconWechat.setBounds(0, 0, iconWechat.getMinimumWidth(), iconWechat.getMinimumHeight());
			chargeNoteText.setCompoundDrawables(iconWechat, null, null, null);
			break;
		default:
			chargeNoteText.setVisibility(View.GONE);
			break;
		}
	}
	
	private android.content.DialogInterface.OnDismissListener dismissListener = new android.content.DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Dismissing with pay type 0 or with the current type sends nothing. For example, if
			// the current type is 1 and the dialog returns 2, a request for type 2 is sent.
			final int payType = rechargeDialog.getPayType();
			if (payType == 0 || payType == accountInfo.getChargeType()) {
				return;
			}
			
			showLoading("");
			ChargeTypeRequest request = new ChargeTypeRequest(new ResponseCallback(UserAccountActivity.this, loadingDialog) {
				@Override
				public void onSuccess(BaseResponse result) {
					// payType is final so the callback can capture it; it travels as arg1 to the
					// handler's case 2.
					handler.sendMessage(handler.obtainMessage(2, payType, 0));
				}
				@Override
				public void onError(int resultCode, String message) {
					ToastUtil.showMessage(getApplicationContext(), message);
				}
			}, accountInfo.getStoreId(), payType);
			HttpTaskManager.getInstance().submitTask(request);
			
		}
	};

	/**
	 * Bound means a non-empty number, so both null and "" count as unbound; accountInfo must
	 * already be loaded.
	 */
	private boolean isAlipayBound() {
		return !TextUtils.isEmpty(accountInfo.getAlipayNo());
	}

	private boolean isWechatBound() {
		return !TextUtils.isEmpty(accountInfo.getWexNo());
	}

	@Override
	public void onBackPressed() {
		finish();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the controller after the base class has finished tearing down the activity.
		accountInfoView.detach();
	}
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
