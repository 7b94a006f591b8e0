/*
 * Fills one row of a turnover detail list from a TurnoverDetailBean. The caller supplies the date
 * format and the row position. bind writes the time, name, total price with count, and paid amount
 * into the row's text views, then hands the row container and position to the inherited
 * applyStateBackground.
 */
package com.mireno.game.merchant.turnover.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.cyneno.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TurnoverDetailViewHolder extends ItemBackgroundStyle {

    private TextView timeView;
    private TextView nameView;
    private TextView incomeView;
    private TextView realIncomeView;
    private LinearLayout backgroundView;

    /**
     * Holds the bean from the most recent bind; it is replaced each time the holder is bound to
     * another row.
     */
    private TurnoverDetailBean bean;

    public TurnoverDetailViewHolder(Context context, View itemView) {
        super(context, itemView );
        timeView = (TextView) itemView.findViewById(R.id.txt_time);
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        incomeView = (TextView) itemView.findViewById(R.id.txt_income);
        realIncomeView = (TextView) itemView.findViewById(R.id.txt_real_income);
        backgroundView = (LinearLayout) itemView.findViewById(R.id.background_view);
    }

    public void bind(TurnoverDetailBean bean, SimpleDateFormat format, int position) {
        this.bean = bean;

        // getTime is wrapped in a Date, so it is read as milliseconds since the epoch; the shared
        // format decides how it appears.
        timeView.setText(format.format(new Date(bean.getTime())));
        nameView.setText(bean.getName());
        incomeView.setText(context.getString(R.string.game_turnover_day_columns_price,
               StringUtil.formatDouble(bean.getTotalPrice()), bean.getCount()));
        realIncomeView.setText(context.getString(R.string.game_turnover_list_income,
                StringUtil.formatDouble(bean.getPayPrice())));
        // Runs after the texts are set, with the container and the position the caller passed in.
        applyStateBackground(backgroundView, position);
    }

}
