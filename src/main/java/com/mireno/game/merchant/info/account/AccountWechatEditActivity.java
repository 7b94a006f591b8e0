/*
 * Screen shown when no WeChat account is bound. It offers back navigation and a button that copies
 * a fixed string resource to the clipboard and then shows a confirmation message. No request or
 * account data is handled here.
 */
package com.mireno.game.merchant.info.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.cyneno.common.ToastUtil;

/**
 * 绑定微信
 */
public class AccountWechatEditActivity extends BaseMerchantActivity {

	private BackBarView backBar;
	private Button copyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_wechat_edit);

		backBar = (BackBarView) findViewById(R.id.back_bar);
		copyButton = (Button) findViewById(R.id.btn_copy);
		
		backBar.setBackClickListener(clickListener);
		copyButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				AccountWechatEditActivity.this.onBackPressed();
				break;
			case R.id.btn_copy: {
				// The copied text comes from a string resource, not from any user or account data.
				ToastUtil.copyToClipboard(AccountWechatEditActivity.this, getString(R.string.game_acctount_wechat_edit_wechat_account));
				ToastUtil.showMessage(getApplicationContext(), getString(R.string.game_acctount_wechat_edit_wechat_copy_success));
				break;
			}
			default:
				break;
			}
		}
	};

	
	/**
	 * finish() closes only this screen, returning to whichever screen opened it.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	
	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
