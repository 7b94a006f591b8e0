/*
 * Holds the views of one coin-record row and fills them from a TicketRecord. The amount text and
 * colour depend on the record type, and the row background alternates by the parity the adapter
 * passes in.
 */
package com.mireno.game.merchant.addTicket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;

/**
 * 充币记录项目
 */
public class TicketRecordViewHolder extends ItemBackgroundStyle {

	// 用户ID
	private TextView userIdView;
	// 用户名称
	private TextView userNameView;
	// 充值游戏币数量
	private TextView coinNumView;
	// 手机号码
	private TextView phoneView;
	// 背景
	private ViewGroup backgroundView;

	public TicketRecordViewHolder(Context context, View view) {
		super(context, view);
		userIdView = (TextView) view.findViewById(R.id.col_user_id);
		userNameView = (TextView) view.findViewById(R.id.col_name);
		coinNumView = (TextView) view.findViewById(R.id.col_coin_num);
		phoneView = (TextView) view.findViewById(R.id.col_phone);
		backgroundView = (ViewGroup) view.findViewById(R.id.background_view);
	}

	public void bind(TicketRecord record, int position) {
		if (record == null) {
			// A null record leaves the recycled row showing its previous values and background.
			return;
		}
		userIdView.setText(String.valueOf(record.getUserId()));
		userNameView.setText(record.getUserName());
		// Type 2 equals TicketRecord.TYPE_ADD and gets the add text and colour. Every other value,
		// TYPE_SUB included, gets the deduct text and colour.
		if (record.getType() == 2) {
			coinNumView.setText(context.getString(R.string.game_add_title_item_coin_add, record.getCoinNum()));
			coinNumView.setTextColor(context.getResources().getColor(R.color.game_4da1ff));
		} else {
			coinNumView.setText(context.getString(R.string.game_add_title_item_coin_sub, record.getCoinNum()));
			coinNumView.setTextColor(context.getResources().getColor(R.color.game_f49926));
		}
		phoneView.setText(record.getPhone());
		// position is already the 0-or-1 parity from the adapter, not the list index.
		applyBackground(backgroundView, position);
	}
}
