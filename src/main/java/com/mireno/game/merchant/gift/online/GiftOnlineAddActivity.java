/*
 * Screen for adding online gifts. It shows a note with its first two characters colored and a
 * pull-to-refresh list backed by GiftOnlineAdapter2. The list reloads every time the screen
 * resumes, and the adapter is cleared before the activity is destroyed.
 */
package com.mireno.game.merchant.gift.online;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.MerchantApp;
import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.BaseMerchantActivity;
import com.mireno.game.merchant.base.MerchantNoDataView;
import com.mireno.game.merchant.base.ui.BackBarView;
import com.mireno.game.merchant.base.ui.PullToReflashView;
import com.cyneno.common.ToastUtil;

public class GiftOnlineAddActivity extends BaseMerchantActivity {

	private BackBarView titleBar;
	private TextView noteView;
	private PullToReflashView pullView;
	private GiftOnlineAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_online_add);
		titleBar = (BackBarView) findViewById(R.id.back_bar);
		noteView = (TextView) findViewById(R.id.note);
		pullView = (PullToReflashView) findViewById(R.id.pull_reflash);
		titleBar.setBackClickListener(backClickListener);
		SpannableString spanString = new SpannableString(getString(R.string.game_gift_online_add_note));
		// Characters 0 and 1 take the accent color, so the note string must be at least two
		// characters long or setSpan throws.
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.game_4da1ff)), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteView.setText(spanString);
		// The divider and the empty view use the application context rather than this activity.
		pullView.setDivider(MerchantApp.getAppContext().getResources().getColor(R.color.fire_main_bg),
				ToastUtil.dpToPx(MerchantApp.getAppContext(), 10f));

		MerchantNoDataView noDataView = new MerchantNoDataView(MerchantApp.getAppContext());
		// The adapter receives the empty-state view and the list view at construction instead of
		// through a later bind call.
		adapter = new GiftOnlineAdapter2(this, noDataView, pullView.getListView());
		pullView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Refreshing on every resume, not only once in onCreate, reloads the list after the
			// user returns from another screen.
			adapter.refresh();
		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button's id finishes the screen, and other clicks routed here are
			// ignored.
			if (v.getId() == R.id.back_btn) {
				onBackPressed();
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The adapter is cleared before the superclass tears the activity down.
		if (adapter != null) {
			adapter.clearItems();
		}
		super.onDestroy();
	}

	@Override
	protected int getStatusBarColor() {
		return R.color.game_2f89ff;
	}
}
