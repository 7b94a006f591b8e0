/*
 * A FrameLayout row that shows an ExchangePresentItem's user name, present name, ticket count and
 * exchange count. Its background is built as a StateListDrawable whose resting color alternates
 * with the row type and changes while the row is pressed or focused.
 */
package com.mireno.game.merchant.exchange;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.exchange.http.module.ExchangePresentItem;

/**
 * 列表中礼物条目.
 */
public class ExchangePresentViewHolder extends FrameLayout {
	private Context context;
	private TextView presentNameText;
	private TextView ticketNumText;
	private TextView exchangeNumText;
	private TextView userNameText;
	private LinearLayout backgroundLayout;

	public ExchangePresentViewHolder(@NonNull Context context) {
		this(context, null);
	}

	public ExchangePresentViewHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExchangePresentViewHolder(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_game_exchange_present, this, true);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		presentNameText = (TextView) findViewById(R.id.tv_present_name);
		ticketNumText = (TextView) findViewById(R.id.tv_ticket_num_item);
		exchangeNumText = (TextView) findViewById(R.id.tv_exchange_num_item);
		backgroundLayout = (LinearLayout) findViewById(R.id.ll_bg);
	}

	/**
	 * A null item is ignored, so a reused row keeps its previous text and background.
	 */
	public void setData(ExchangePresentItem presentItem, int rowType) {
		if (presentItem == null) {
			return;
		}
		userNameText.setText(presentItem.getUserName());
		presentNameText.setText(presentItem.getPresentName());
		ticketNumText.setText(String.valueOf(presentItem.getTicketNum()));
		exchangeNumText.setText(String.valueOf(presentItem.getExchangeNum()));
		applyBackground(backgroundLayout, rowType);
	}

	/**
	 * rowType 1 gets a white resting background and any other value gets game_fafbfc, e.g. 0 gives
	 * game_fafbfc.
	 */
	protected void applyBackground(ViewGroup view, int rowType) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		ColorDrawable defaultBackground;
		if (rowType == 1) {
			defaultBackground = new ColorDrawable(context.getResources().getColor(R.color.white));
		} else {
			defaultBackground = new ColorDrawable(context.getResources().getColor(R.color.game_fafbfc));
		}

		ColorDrawable focusedBackground = new ColorDrawable(context.getResources().getColor(R.color.game_e9eff4));

		ColorDrawable highlightBackground = new ColorDrawable(
				context.getResources().getColor(R.color.game_e9eff4));

		// StateListDrawable uses the first state set that matches, so pressed-and-enabled is
		// checked before focused, and the empty set, which matches any state, must come last.
		stateListDrawable.addState(new int[]{
				android.R.attr.state_pressed, android.R.attr.state_enabled
		}, highlightBackground);

		stateListDrawable.addState(new int[]{
				android.R.attr.state_focused
		}, focusedBackground);

		stateListDrawable.addState(new int[]{}, defaultBackground);

		// A new drawable is built and set on each setData call.
		view.setBackground(stateListDrawable);
	}
}
