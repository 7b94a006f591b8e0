/*
 * Binds one AddRecord to a list row: user id, nickname, phone and an amount whose format string
 * and color depend on the record type, plus a background from the row parity.
 */
package com.mireno.game.merchant.addcoin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;

public class AddRecordViewHolder extends ItemBackgroundStyle {

    private TextView userIdText, nameText, coinNumText, phoneText;

    private ViewGroup backgroundView;

    public AddRecordViewHolder(Context context, View itemView) {
        super(context, itemView);
        userIdText = (TextView) view.findViewById(R.id.col_user_id);
        nameText = (TextView) view.findViewById(R.id.col_name);
        coinNumText = (TextView) view.findViewById(R.id.col_coin_num);
        phoneText = (TextView) view.findViewById(R.id.col_phone);
        backgroundView = (ViewGroup) view.findViewById(R.id.background_view);
    }

    /**
     * A null record returns early, so a recycled row keeps whatever it last showed.
     */
    public void bindRecord(AddRecord record, int type) {
        if (record == null) {
            return;
        }
        userIdText.setText(String.valueOf(record.getUserId()));
        nameText.setText(record.getNickName());
        // TYPE_ADD uses the add format and the 4da1ff color; any other type value uses the
        // subtract format and the f49926 color.
        if (record.getType() == AddRecord.TYPE_ADD) {
            coinNumText.setText(context.getString(R.string.game_add_title_item_coin_add, record.getCoinNum()));
            coinNumText.setTextColor(context.getResources().getColor(R.color.game_4da1ff));
        } else {
            coinNumText.setText(context.getString(R.string.game_add_title_item_coin_sub, record.getCoinNum()));
            coinNumText.setTextColor(context.getResources().getColor(R.color.game_f49926));
        }
        phoneText.setText(record.getPhone());

        // This type is the row parity passed by the adapter (0 or 1), not the record's add or
        // subtract type.
        applyBackground(backgroundView, type);
    }
}
