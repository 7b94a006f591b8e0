/*
 * Holds the views of one user row and fills them from a UserListItem. It uses its own date
 * formatter for the play time and the same alternating-background helper as the record rows.
 */
package com.mireno.game.merchant.addTicket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.mireno.game.merchant.userlist.bean.UserListItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户列表项目
 */
public class UserItemViewHolder extends ItemBackgroundStyle {

	// 用户ID
	private TextView userIdView;
	// 昵称
	private TextView nickNameView;
	// 剩余券数
	private TextView surplusTicketView;
	// 游戏时间
	private TextView playTimeView;
	// 背景
	private ViewGroup backgroundView;
	private SimpleDateFormat dateFormat;
	private UserListItem user;

	public UserItemViewHolder(Context context, View view) {
		super(context, view);
		userIdView = (TextView) view.findViewById(R.id.user_id);
		nickNameView = (TextView) view.findViewById(R.id.nick_name);
		surplusTicketView = (TextView) view.findViewById(R.id.surplus_ticket);
		playTimeView = (TextView) view.findViewById(R.id.play_time);
		backgroundView = (ViewGroup) view.findViewById(R.id.background_view);

		// The pattern uses the default locale and time zone, so the same timestamp can show a
		// different day in different zones.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public void bind(UserListItem user, int position) {
		this.user = user;
		// The id column is filled from getTotal and the remaining-ticket column from getRank, the
		// same pairing the add screen uses for user id and current coins.
		userIdView.setText(String.valueOf(user.getTotal()));
		nickNameView.setText(user.getName());
		surplusTicketView.setText(String.valueOf(user.getRank()));
		// The Date constructor reads getStartTime as epoch milliseconds, so 86400000 formats as
		// 1970-01-02 in UTC.
		playTimeView.setText(dateFormat.format(new Date(user.getStartTime())));
		applyBackground(backgroundView, position);
	}
}
