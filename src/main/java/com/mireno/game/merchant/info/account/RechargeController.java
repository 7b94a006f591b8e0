/*
 * Switches a pair of layouts between a read-only note showing a store's recharge amount and an
 * edit form for changing it. attach supplies the StoreWallet and starts in note mode, and it must
 * come before any click because both modes read the wallet. The edit button opens the form. The
 * sure button validates the typed value and submits a RechargeUpdateRequest through
 * HttpTaskManager. On success the new value is written into the wallet and a Handler message
 * returns the view to note mode. detach clears the wallet so that late callbacks change nothing.
 */
package com.mireno.game.merchant.info.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.account.request.RechargeUpdateRequest;
import app.store.model.StoreWallet;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ParseResult;
import com.cyneno.common.ToastUtil;
import com.cyneno.HttpTaskManager;

import callback.ResponseCallback;
import app.model.BaseResponse;

public class RechargeController {
	
	private BaseMerchantActivity activity;
	private ViewGroup noteLayout;
	private ViewGroup editLayout;

	private TextView noteText;
	private Button editButton;
	
	private EditText rechargeInput;
	private Button sureButton;	
	
	private StoreWallet accountInfo;
	
	private final int type = 1;
	
	public RechargeController(BaseMerchantActivity activity, ViewGroup noteLayout, 
			ViewGroup editLayout) {
		this.activity = activity;
		this.noteLayout = noteLayout;
		this.editLayout = editLayout;
		
		noteText = (TextView) noteLayout.findViewById(R.id.recharge_note);
		editButton = (Button) noteLayout.findViewById(R.id.btn_edit_recharge);
		rechargeInput = (EditText) editLayout.findViewById(R.id.input_recharge);
		sureButton = (Button) editLayout.findViewById(R.id.btn_sure_recharge);
		
		
		editButton.setOnClickListener(clickListener);
		sureButton.setOnClickListener(clickListener);
	}
	
	public void attach(StoreWallet bindInfo) {
		this.accountInfo = bindInfo;
		setEditMode(false);
	}
	
	private void setEditMode(boolean isMode) {
		if(isMode) {
			editLayout.setVisibility(View.VISIBLE);
			noteLayout.setVisibility(View.GONE);
			
			// The cast truncates the amount toward zero for the input field, while the note in the
			// other branch formats the raw value with String.valueOf.
			rechargeInput.setText(String.valueOf((int)accountInfo.getRecharge()));
			ToastUtil.showKeyboard((Context) activity, rechargeInput);
			// Selecting all the text lets the first keystroke replace the old amount instead of
			// appending to it.
			rechargeInput.selectAll();
			rechargeInput.requestFocus();
		} else {
			editLayout.setVisibility(View.GONE);
			noteLayout.setVisibility(View.VISIBLE);

			SpannableString noteSpan = new SpannableString(activity.getString(
					R.string.game_acctount_note_reward, String.valueOf(accountInfo.getRecharge())));
			// The first six and last six characters of the formatted note get 14dp grey styling.
			// The note must be at least six characters long, or setSpan throws.
			noteSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			noteSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
					R.color.game_6f767e)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			noteSpan.setSpan(new AbsoluteSizeSpan(14, true), noteSpan.length() - 6, 
					noteSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			noteSpan.setSpan(new ForegroundColorSpan(activity.getResources().getColor(
					R.color.game_6f767e)), noteSpan.length() - 6, noteSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			noteText.setText(noteSpan);
		}
	}

	/**
	 * This no-argument Handler is bound to the Looper of the thread that builds the controller.
	 * The success callback posts here instead of touching views directly. The null check covers a
	 * detach that happens between the post and its handling.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1 && accountInfo != null) {
				setEditMode(false);
			}
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.btn_edit_recharge) {
				setEditMode(true);
			} else if(id == R.id.btn_sure_recharge) {
				// Parser status 1 and status 2 each reject the input with their own tip. Any other
				// status goes on to the range check.
				final ParseResult result = AppUtils.parseIntInput(rechargeInput.getText().toString().trim());
				if(result.status == 1) {
					ToastUtil.showTip(activity, R.string.game_acctount_charge_error);
					return;
				}
				if(result.status == 2) {
					ToastUtil.showTip(activity, R.string.game_acctount_charge_format);
					return;
				}
				// Only values from 2 through 10000 inclusive are accepted. For example, 1 and
				// 10001 are rejected, while 2 and 10000 pass.
				if(2 > result.value || result.value > 10000) {
					ToastUtil.showTip(activity, R.string.game_acctount_charge_small);
					return;
				}
				
				// The loading indicator is shown before the request is built, and
				// activity.loadingDialog is passed to the callback along with the activity.
				activity.showLoading("");
				RechargeUpdateRequest request = new RechargeUpdateRequest(new ResponseCallback(activity, 
						activity.loadingDialog) {
					
					@Override
					public void onSuccess(BaseResponse response) {
						if(accountInfo == null) {
							return;
						}
						// The local wallet is changed only after the server accepts the update, so
						// a failed request leaves the note showing the old amount.
						accountInfo.setRecharge(result.value);
						handler.sendEmptyMessage(1);
					}
					
					@Override
					public void onError(int code, String message) {
						ToastUtil.showToast(activity, message);
					}
				}, accountInfo.getStoreId(), result.value);
				HttpTaskManager.getInstance().submitTask(request);
			}
		}
	};
	
	/**
	 * After detach, a click would dereference a null accountInfo; a late success callback is ignored.
	 */
	public void detach() {
		accountInfo = null;
	}
}
