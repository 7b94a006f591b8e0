/*
 * Holds the views of one gift row. The constructor finds the avatar, texts and two buttons,
 * attaches the adapter's shared click listener and fixes the toggle label for the list's mode.
 * bind then fills the views from a GiftBean and tags both buttons with it, and recycle frees the
 * avatar image when the adapter clears.
 */
package com.mireno.game.merchant.gift;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.AppUtils;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.kingja.magicmirror.MagicMirrorView;

import image.ImageLoader;

/**
 * 礼物列表项holder
 */
public class GiftViewHolder extends ItemBackgroundStyle {

	private GiftBean gift;
	private MagicMirrorView avatarView;
	private TextView nameView;
	private TextView couponView;
	private TextView exchangeView;
	private Button editButton;
	private Button effectButton;
	/**
	 * Fixed at construction, so a holder must not be reused in a list of a different state.
	 */
	private boolean effectMode = true;

	public GiftViewHolder(Context context, View itemView, boolean isEffect, View.OnClickListener clickListener) {
		super(context, itemView);
		this.effectMode = isEffect;
		avatarView = (MagicMirrorView) itemView.findViewById(R.id.avator);
		nameView = (TextView) itemView.findViewById(R.id.name);
		couponView = (TextView) itemView.findViewById(R.id.coupon);
		exchangeView = (TextView) itemView.findViewById(R.id.exchange);
		editButton = (Button) itemView.findViewById(R.id.btn_edit);
		effectButton = (Button) itemView.findViewById(R.id.btn_effect);
		editButton.setOnClickListener(clickListener);
		effectButton.setOnClickListener(clickListener);
		// In effect mode the button offers to take the gift out of effect; otherwise it offers to
		// put the gift in.
		if (effectMode) {
			effectButton.setText(context.getString(R.string.game_gift_btn_un_effecct));
		} else {
			effectButton.setText(context.getString(R.string.game_gift_btn_effect));
		}
	}

	public void bind(GiftBean gift, ImageLoader imageOptions) {
		// A null item leaves the row showing whatever it was bound to before.
		if (gift == null) {
			return;
		}
		this.gift = gift;
		// The adapter's click listener reads these tags to find the gift, so both buttons must be
		// tagged on every bind.
		effectButton.setTag(gift);
		editButton.setTag(gift);
		AppUtils.loadImage(gift.getHeadImage(), avatarView, imageOptions);
		nameView.setText(gift.getName());
		// Coupon and exchange values are formatted through string resources using the context kept
		// by the base class.
		couponView.setText(context.getString(R.string.game_gift_item_coupon, gift.getCoupon()));
		exchangeView.setText(context.getString(R.string.game_gift_item_exchange, gift.getExchange()));
	}

	public void recycle() {
		if (avatarView != null) {
			avatarView.release();
		}
	}
}
