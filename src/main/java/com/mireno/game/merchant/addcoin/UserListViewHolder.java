/*
 * Binds one UserListItem to a list row. It shows getTotal() as the user id, getName() as the
 * nickname and getCount() as the remaining coins, and formats getStartTime() as a yyyy-MM-dd date.
 * The background comes from applyStateBackground with the given type.
 */
package com.mireno.game.merchant.addcoin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.mireno.game.merchant.userlist.bean.UserListItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserListViewHolder extends ItemBackgroundStyle {

    private UserListItem user;

    private TextView userIdText, nickNameText, surplusCoinText, playTimeText;

    private ViewGroup backgroundView;

    /**
     * One formatter per holder, using the default locale and time zone, reused for every bind.
     */
    private SimpleDateFormat dateFormat;

    public UserListViewHolder(Context context, View itemView) {
        super(context, itemView);
        userIdText = (TextView) itemView.findViewById(R.id.user_id);
        nickNameText = (TextView) itemView.findViewById(R.id.nick_name);
        surplusCoinText = (TextView) itemView.findViewById(R.id.surplus_coin);
        playTimeText = (TextView) itemView.findViewById(R.id.play_time);
        backgroundView = (ViewGroup) itemView.findViewById(R.id.background_view);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * user must be non-null, since it is read right away.
     */
    public void bindUser(UserListItem user, int type) {
        this.user = user;
        userIdText.setText(String.valueOf(user.getTotal()));
        nickNameText.setText(user.getName());
        surplusCoinText.setText(String.valueOf(user.getCount()));
        // getStartTime() is taken as epoch milliseconds by Date, so 0 shows 1970-01-01 in a UTC
        // time zone.
        playTimeText.setText(dateFormat.format(new Date(user.getStartTime())));

        applyStateBackground(backgroundView, type);
    }
}
