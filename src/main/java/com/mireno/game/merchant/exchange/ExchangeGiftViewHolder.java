/*
 * A custom FrameLayout that inflates the gift layout into itself and shows one
 * ExchangePresentItem: its name, ticket count, image and exchange count. The last item set is kept
 * and can be read back with getBean.
 */
package com.mireno.game.merchant.exchange;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;
import com.cyneno.common.ui.ImageRoundCornerView;

import image.ImageLoader;

/**
 * 显示礼物的viewHolder
 */
public class ExchangeGiftViewHolder extends FrameLayout {
	private Context context;
	private TextView presentText;
	private TextView ticketNumText;
	private TextView exchangeNumText;
	private ImageRoundCornerView userHead;
	private ExchangePresentItem presentItem;
	public ExchangeGiftViewHolder(@NonNull Context context) {
		this(context, null);
	}

	public ExchangeGiftViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public ExchangeGiftViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        this.context = context;
		// With attachToRoot set to true the inflated views become children of this frame, which is
		// why the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.item_game_exchange_gift, this, true);
		presentText = (TextView) findViewById(R.id.tv_present_text);
		ticketNumText = (TextView) findViewById(R.id.tv_ticket_num);
		exchangeNumText = (TextView) findViewById(R.id.tv_exchange_num_text);
		userHead = (ImageRoundCornerView) findViewById(R.id.iv_user_head);
	}

	public void setData(ExchangePresentItem presentItem) {
		// A null item is ignored, so the earlier content and the stored item stay as they were.
		if (presentItem == null) {
			return;
		}
		this.presentItem = presentItem;
		presentText.setText(presentItem.getPresentName());
		ticketNumText.setText(String.valueOf(presentItem.getTicketNum()));
		// The image is loaded from the item's photo URL by ImageLoader into the round-corner view.
		ImageLoader.getInstance().displayImage(presentItem.getPhotoUrl(), userHead);
		exchangeNumText.setText(String.valueOf(presentItem.getExchangeNum()));
	}

	/**
	 * Returns the last non-null item passed to setData, or null if none has been set.
	 */
	public ExchangePresentItem getBean() {
		return presentItem;
	}
}
