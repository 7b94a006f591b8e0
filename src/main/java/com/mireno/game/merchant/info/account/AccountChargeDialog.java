/*
 * A modal dialog for choosing how to charge an account: it shows Alipay and WeChat choices for
 * whichever account strings are present, or a separate "none" panel when neither is. Callers fill
 * it through updatePayOptions and read the choice back through getPayType. resetPayOptions
 * switches it to the none state. Touches outside and the back key are both ignored, so the sure
 * button is the only thing in this class that dismisses it.
 */
package com.mireno.game.merchant.info.account;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mireno.game.merchant.R;

public class AccountChargeDialog extends Dialog{
	
	private ViewGroup noChargeView;
	private ViewGroup chargeSelectedView;
	private RadioGroup payTypeGroup;
	private RadioButton alipayButton;
	private RadioButton wechatButton;
	private Button sureButton;

	public AccountChargeDialog(@NonNull Context context) {
		super(context, R.style.FireDialog_Outside);
		setContentView(R.layout.dialog_account_charge_select);
		setCanceledOnTouchOutside(false);
		
		noChargeView = (ViewGroup) findViewById(R.id.none_charge);
		chargeSelectedView = (ViewGroup) findViewById(R.id.charge_selected);
		payTypeGroup = (RadioGroup) findViewById(R.id.tab_group);
		alipayButton = (RadioButton) findViewById(R.id.btn_alipay);
		wechatButton = (RadioButton) findViewById(R.id.btn_wechat);
		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(clickListener);
	}
	
	/**
	 * A non-empty string makes its button visible. When both accounts exist, payType 2 preselects
	 * WeChat and any other value preselects Alipay. With only one account, that one is checked and
	 * payType is ignored, so ("a", "", 2) still checks Alipay.
	 */
	public void updatePayOptions(String alipayNo, String wechatNo, int payType) {
		boolean hasAlipay = !TextUtils.isEmpty(alipayNo);
		boolean hasWechat = !TextUtils.isEmpty(wechatNo);
		if(hasAlipay && hasWechat) {
			chargeSelectedView.setVisibility(View.VISIBLE);
			noChargeView.setVisibility(View.GONE);
			alipayButton.setVisibility(View.VISIBLE);
			wechatButton.setVisibility(View.VISIBLE);
			if(payType == 2) {
				payTypeGroup.check(wechatButton.getId());
			} else {
				payTypeGroup.check(alipayButton.getId());
			}
		} else if(hasAlipay) {
			chargeSelectedView.setVisibility(View.VISIBLE);
			noChargeView.setVisibility(View.GONE);
			alipayButton.setVisibility(View.VISIBLE);
			wechatButton.setVisibility(View.GONE);
			payTypeGroup.check(alipayButton.getId());
		} else if(hasWechat) {
			chargeSelectedView.setVisibility(View.VISIBLE);
			noChargeView.setVisibility(View.GONE);
			alipayButton.setVisibility(View.GONE);
			wechatButton.setVisibility(View.VISIBLE);
			payTypeGroup.check(wechatButton.getId());
		} else {
			// In this branch the radio buttons' visibility and checked state are left as they
			// were. getPayType reports 0 only because noChargeView is now visible.
			chargeSelectedView.setVisibility(View.GONE);
			noChargeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取选择的充值类型，0：未充值过，1：支付宝，2：微信
	 */
	public int getPayType() {
		if(noChargeView.getVisibility() == View.VISIBLE) {
			return 0;
		}
		// Any checked id other than Alipay's, including nothing checked, falls through to 2.
		if(payTypeGroup.getCheckedRadioButtonId() == alipayButton.getId()) {
			return 1;
		}
		return 2;
	}
	
	public void resetPayOptions() {
		updatePayOptions(null, null, 0);
	}
	
	/**
	 * The empty body swallows the back key, so the dialog stays open until the sure button is
	 * pressed.
	 */
	@Override
	public void onBackPressed() {
	}
	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_sure) {
				dismiss();
			}
		}
	};
}
