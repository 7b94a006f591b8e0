/*
 * Binds one day row of the turnover list: the formatted date, the income text and a detail button
 * carrying the day record as its tag, plus an alternating background chosen by the row's parity.
 * bindEmpty instead fills the row with no-data text, sets neutral colors and disables the button,
 * for use as a placeholder.
 */
package com.mireno.game.merchant.turnover;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.cyneno.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TurnoverItemHolder extends ItemBackgroundStyle {
    private TextView timeText;
    private TextView incomeText;
    private TextView detailButton;
    private LinearLayout rootView;

    public TurnoverItemHolder(final Context context, final View view) {
        super(context, view);
        this.timeText = (TextView) view.findViewById(R.id.txt_time);
        this.incomeText = (TextView) view.findViewById(R.id.txt_income);
        this.detailButton = (TextView) view.findViewById(R.id.btn_go_detail);
        this.rootView = (LinearLayout) view.findViewById(R.id.root_view);
    }

    public void bind(final DailyTurnover item, final SimpleDateFormat dateFormat, final int pos) {
        detailButton.setTag(item);
        // The date pattern comes from the caller, and the timestamp is read as milliseconds.
        timeText.setText(dateFormat.format(new Date(item.getTime())));
        incomeText.setText(context.getString(R.string.game_turnover_list_income, StringUtil.formatFloat(item.getIncome())));
        // pos is the row parity the adapter passes, 0 or 1, which picks one of two alternating
        // backgrounds.
        applyStateBackground(rootView, pos);
    }

    public void bindEmpty() {
        timeText.setText(context.getString(R.string.game_no_data));
        incomeText.setText(context.getString(R.string.game_no_data));
        incomeText.setTextColor(context.getResources().getColor(R.color.game_323c47));
        detailButton.setText(context.getString(R.string.game_no_data));
        // Disabled so the placeholder's button cannot be pressed; its background is also made
        // transparent below.
        detailButton.setEnabled(false);
        detailButton.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        detailButton.setTextColor(context.getResources().getColor(R.color.game_323c47));
        rootView.setBackgroundResource(R.color.game_fafbfc);
    }
}
