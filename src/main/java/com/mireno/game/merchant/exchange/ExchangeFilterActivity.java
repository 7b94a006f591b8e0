/*
 * A screen for picking an exchange type and returning it to the caller under "extra.filter". Per
 * the case comments, -1 is all, 0 manual exchange, 1 online exchange and 2 ball exchange. It opens
 * with the value passed in, checks the matching option, and returns RESULT_OK with the current
 * value on the right-bar action or RESULT_CANCELED on back.
 */
package com.mireno.game.merchant.exchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;

public class ExchangeFilterActivity extends BaseMerchantActivity {
	private BackBarView backBar;

	private TextView allButton;
	private TextView serviceButton;
	private TextView onlineButton;
	private TextView rollButton;

	private int filterType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_filter);
		backBar = (BackBarView) findViewById(R.id.back_bar);

		allButton = (TextView) findViewById(R.id.btn_all);
		serviceButton = (TextView) findViewById(R.id.btn_service);
		onlineButton = (TextView) findViewById(R.id.btn_online);
		rollButton = (TextView) findViewById(R.id.btn_roll);

		allButton.setOnClickListener(clickListener);
		serviceButton.setOnClickListener(clickListener);
		onlineButton.setOnClickListener(clickListener);
		rollButton.setOnClickListener(clickListener);

		backBar.setBackClickListener(clickListener);
		backBar.setRightClickListener(clickListener);

		// Without the extra the screen opens with -1, the all option.
		filterType = getIntent().getIntExtra("extra.filter", -1);
		updateFilterSelection();
	}

	/**
	 * Each of -1, 0, 1 and 2 checks one option and clears the other three; any other value changes
	 * nothing.
	 */
	private void updateFilterSelection() {
		switch (filterType) {
		case -1: // 全部.
			showChecked(allButton);
			clearChecked(serviceButton);
			clearChecked(onlineButton);
			clearChecked(rollButton);
			break;

		case 0: // 人工兑换.
			clearChecked(allButton);
			showChecked(serviceButton);
			clearChecked(onlineButton);
			clearChecked(rollButton);
			break;

		case 1: // 在线兑换.
			clearChecked(allButton);
			clearChecked(serviceButton);
			showChecked(onlineButton);
			clearChecked(rollButton);
			break;

		case 2: // 滚珠兑换.
			clearChecked(allButton);
			clearChecked(serviceButton);
			clearChecked(onlineButton);
			showChecked(rollButton);
			break;
		}
	}

	private void clearChecked(TextView button) {
		button.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Bounds are set before use because setCompoundDrawables draws with the drawable's own bounds.
	 */
	private void showChecked(TextView button) {
		Drawable checkDraw = getResources().getDrawable(
				R.mipmap.icon_turnover_filter_checked);
		checkDraw.setBounds(new Rect(0, 0,
				checkDraw.getMinimumWidth(), checkDraw.getMinimumHeight()));
		button.setCompoundDrawables(null, null, checkDraw, null);
	}

	@Override
	public void onBackPressed() {
		// No data is attached, so the caller keeps its previous filter.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_btn:
				onBackPressed();
				break;

			// Hands back the current selection; option taps alone return nothing.
			case R.id.right_text: {
				Intent intent = new Intent();
				intent.putExtra("extra.filter", filterType);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
				break;

			// Option taps update filterType first and then redraw, so the check mark and the
			// returned value stay in step.
			case R.id.btn_all: {
				filterType = -1;
				updateFilterSelection();
			}
				break;

			case R.id.btn_service: {
				filterType = 0;
				updateFilterSelection();
			}
				break;

			case R.id.btn_online: {
				filterType = 1;
				updateFilterSelection();
			}
				break;

			case R.id.btn_roll: {
				filterType = 2;
				updateFilterSelection();
			}
				break;
			}
		}
	};

	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
