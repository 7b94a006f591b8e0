/*
 * Entry screen that routes the merchant either to the shop gift list or to the online gift list.
 * One click listener is set on the back bar and on both buttons and dispatches on the clicked
 * view's id. A new button therefore needs both a registration in onCreate and a branch in the
 * listener.
 */
package com.mireno.game.merchant.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.gift.online.GiftOnlineActivity;

public class GiftGuideActivty extends BaseMerchantActivity {

	private BackBarView titleBar;
	private RelativeLayout shopButton;
	private RelativeLayout onlineButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_gift_guide);
		titleBar = (BackBarView) findViewById(R.id.back_bar);
		shopButton = (RelativeLayout) findViewById(R.id.btn_shop);
		onlineButton = (RelativeLayout) findViewById(R.id.btn_online);
		titleBar.setBackClickListener(clickListener);
		shopButton.setOnClickListener(clickListener);
		onlineButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Branches compare ids, so a view whose id matches none of the three is ignored.
			int id = v.getId();
			if (id == R.id.back_btn) {
				onBackPressed();
			} else if (id == R.id.btn_online) {
				Intent intent = new Intent(GiftGuideActivty.this, GiftOnlineActivity.class);
				startActivity(intent);
			} else if (id == R.id.btn_shop) {
				Intent intent = new Intent(GiftGuideActivty.this, GiftActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected int getStatusBarColor() {
		// Returns a color resource id, not a color value.
		return R.color.game_2f89ff;
	}
}
