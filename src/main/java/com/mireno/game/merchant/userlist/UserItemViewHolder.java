/*
 * A list row built as a FrameLayout that inflates the user row layout into itself and caches its
 * four text views. setData fills in the name, recharge amount, coin count and ticket count. It
 * then gives the row a background that changes with press and focus.
 */
package com.mireno.game.merchant.userlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.userlist.bean.UserListItem;

public class UserItemViewHolder extends FrameLayout {
    private TextView nameView, rechargeMoneyView, surplusCoinView, surplusTicketView;
    private final Context context;
    private LinearLayout itemLayout;

    public UserItemViewHolder(@NonNull Context context) {
        super(context);
        this.context = context;
        // attachToRoot true makes the inflated layout a child of this view, so findViewById in
        // initViews can reach its views.
        LayoutInflater.from(context).inflate(R.layout.item_user_list, this, true);
        initViews();
    }

    private void initViews(){
        itemLayout = (LinearLayout)findViewById(R.id.ll_item);
        nameView = (TextView)findViewById(R.id.tv_user_name);
        rechargeMoneyView = (TextView)findViewById(R.id.tv_recharge_money);
        surplusCoinView = (TextView)findViewById(R.id.tv_surplus_coin_num);
        surplusTicketView = (TextView)findViewById(R.id.tv_surplus_ticket_num);
    }

    public void setData(UserListItem user, int position){
        if(user == null){
            // A null user returns early, so the row keeps whatever it showed before.
            return;
        }
        setItemBackground(itemLayout, position);
        nameView.setText(user.getName());
        rechargeMoneyView.setText(String.valueOf(user.getAmount()));
        surplusCoinView.setText(String.valueOf(user.getCount()));
        surplusTicketView.setText(String.valueOf(user.getRank()));
    }

    protected void setItemBackground(ViewGroup holderView, int position) {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable normal;
        // Only position 1 gets white; every other position uses the second color.
        if (position == 1) {
            normal = new ColorDrawable(context.getResources().getColor(R.color.white));
        } else {
            normal = new ColorDrawable(context.getResources().getColor(R.color.game_fafbfc));
        }

        // Pressed and focused share one highlight color but need separate drawable instances.
        ColorDrawable pressed = new ColorDrawable(context.getResources().getColor(R.color.game_e9eff4));
        ColorDrawable focused = new ColorDrawable(context.getResources().getColor(R.color.game_e9eff4));

        // StateListDrawable uses the first matching state set, so the empty set must come last as
        // the fallback; the pressed look also requires the view to be enabled.
        bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressed);
        bg.addState(new int[] { android.R.attr.state_focused }, focused);
        bg.addState(new int[] { },normal);
        holderView.setBackground(bg);
    }
}
