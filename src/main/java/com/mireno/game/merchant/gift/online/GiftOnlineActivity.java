/*
 * Reuses the inherited gift screen for online gifts, changing the title bar and building its own
 * pages.
 */
package com.mireno.game.merchant.gift.online;

import android.content.Intent;
import android.view.View;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.gift.GiftActivity;

public class GiftOnlineActivity extends GiftActivity {

	@Override
	protected void bindBackBar() {
		backBar.setTitle(getString(R.string.game_gift_online_title));
		// The right action and back share one listener that dispatches on view id, and the right
		// text opens the screen for adding online gifts.
		backBar.setRightClickListener(navClickListener);
		backBar.setBackClickListener(navClickListener);
	}

	private View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back_btn) {
				onBackPressed();
			} else if (id == R.id.right_text) {
				Intent intent = new Intent(GiftOnlineActivity.this, GiftOnlineAddActivity.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void initFragments() {
		GfitOnlineFragment fragment = new GfitOnlineFragment();
		// The first page lists gifts in effect and the second lists the others, in pager order.
		fragment.setAdapter(new GiftOnlineAdapter(this, true));
		fragments.add(fragment);
		fragment = new GfitOnlineFragment();
		fragment.setAdapter(new GiftOnlineAdapter(this, false));
		fragments.add(fragment);
		viewPager.setAdapter(pagerAdapter);
	}
}
