/*
 * Holds the text views of one user cost row and fills them from a UserCostItem. It uses the
 * inherited context for string formatting and applyBackground for alternating row styles.
 */
package com.mireno.game.merchant.turnover.cost;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.cyneno.common.StringUtil;

public class UserCostItemHolder extends ItemBackgroundStyle {

    private TextView userIdText;
    private TextView nameText;
    private TextView payText;
    private TextView transText;
    private LinearLayout backgroundView;

    public UserCostItemHolder(Context context, View view) {
        super(context, view);
        userIdText = (TextView) view.findViewById(R.id.txt_userid);
        nameText = (TextView) view.findViewById(R.id.txt_name);
        payText = (TextView) view.findViewById(R.id.txt_pay);
        transText = (TextView) view.findViewById(R.id.txt_trans);
        // All lookups expect the row layout to contain these ids, and a missing one leaves its
        // field null.
        backgroundView = (LinearLayout) view.findViewById(R.id.background_view);
    }

    public void bind(UserCostItem item, int pos) {
        userIdText.setText(String.valueOf(item.getId()));
        nameText.setText(item.getName());
        // The amount is formatted by StringUtil.formatFloat and then placed into the
        // game_turnover_list_income string resource.
        payText.setText(context.getString(R.string.game_turnover_list_income, StringUtil.formatFloat(item.getAmount())));
        transText.setText(String.valueOf(item.getTransCount()));

        // pos is the row parity passed by the adapter (0 or 1), and it picks the alternating
        // background.
        applyBackground(backgroundView, pos);
    }
}
