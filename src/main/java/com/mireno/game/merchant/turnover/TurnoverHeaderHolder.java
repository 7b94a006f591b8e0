/*
 * Binds the summary block at the top of the turnover list: turnover and cost texts, a chart of
 * daily income, a time range selector and two help buttons. The adapter registers a listener on
 * the selector and reads the chosen range through getStartTime and getEndTime when it changes. It
 * then calls bind with each fetched summary. Both help buttons share one dialog that is created
 * lazily; each click only swaps the image it shows.
 */
package com.mireno.game.merchant.turnover;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.TimeSelectView;
import com.mireno.game.merchant.base.ItemBackgroundStyle;
import com.mireno.game.merchant.base.ui.NoteViewHolder;
import com.mireno.game.merchant.base.ui.WhyDialog;
import com.mireno.game.merchant.turnover.chart.TurnoverChartView;
import com.mireno.game.merchant.turnover.chart.TurnoverPoint;
import com.cyneno.common.StringUtil;

import app.turnover.model.TurnoverSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TurnoverHeaderHolder extends ItemBackgroundStyle {
    private TextView saleText;
    private TextView priceText;
    private TurnoverChartView chartView;
    private TimeSelectView timeSelectView;
    private TurnoverSummary summary;
    private LinearLayout whyButton;
    private TextView avgPriceButton;
    /**
     * Shared by both help buttons; created on the first click of either one and reused afterwards.
     */
    private WhyDialog explainDialog;

    public TurnoverHeaderHolder(final View view, final Context context) {
        super(context, view);
        this.saleText = (TextView) view.findViewById(R.id.txt_sale);
        this.priceText = (TextView) view.findViewById(R.id.txt_price);
        this.chartView = (TurnoverChartView) view.findViewById(R.id.layout_chart);
        this.timeSelectView = (TimeSelectView) view.findViewById(R.id.time_select);
        this.whyButton = (LinearLayout) view.findViewById(R.id.btn_turnover_why);
        this.avgPriceButton = (TextView) view.findViewById(R.id.why_avager_price);
        whyButton.setOnClickListener(clickListener);
        avgPriceButton.setOnClickListener(clickListener);
        NoteViewHolder chartHolder = new NoteViewHolder(view.findViewById(R.id.title_chart));
        chartHolder.setNote(context.getString(R.string.game_turnover_chart_title));
        chartHolder.setBackgroundRes(R.color.white);

        NoteViewHolder listHolder = new NoteViewHolder(view.findViewById(R.id.title_turnover));
        listHolder.setNote(context.getString(R.string.game_turnover_list_title));
        listHolder.setBackgroundRes(R.color.white);
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_turnover_why){
                //点击实际营业额?
                if(explainDialog==null){
                    explainDialog=new WhyDialog(context);
                }
                // The image is set before every show because the same dialog also serves the
                // average-price help.
                explainDialog.setImageRes(R.mipmap.icon_why_shop_real_income);
                explainDialog.show();
            }else if(v.getId()==R.id.why_avager_price){
                //点击30天均价
                if(explainDialog==null){
                    explainDialog=new WhyDialog(context);
                }
                explainDialog.setImageRes(R.mipmap.icon_why_thrity_price);
                explainDialog.show();
            }
        }
    };

    public void setTimeChangeListener(final TimeSelectView.OnTimeChangeListener listener) {
        timeSelectView.setOnBtnChangeListener(listener);
    }

    public long getStartTime() {
        return timeSelectView.getStartTime();
    }

    public long getEndTime() {
        return timeSelectView.getEndTime();
    }

    public void bind(final TurnoverSummary summary) {
        // A null summary leaves the previous texts, chart and stored summary in place.
        if (summary == null) {
            return;
        }
        // Stored so buildChartData can read its items; it must be set before buildChartData runs.
        this.summary = summary;
        this.saleText.setText(StringUtil.formatFloat(summary.getTurnover()));
        this.priceText.setText(StringUtil.formatFloat(summary.getCost()));
        chartView.setData(buildChartData());
    }

    /**
     * Builds chart points from the stored summary's day items in their given order, with the day
     * number as the position and the income as the value.
     */
    private List<TurnoverPoint> buildChartData() {
        List<TurnoverPoint> points = new ArrayList<>();
        for (DailyTurnover item : summary.getItems()) {
            if (!points.contains(item)) {
                TurnoverPoint point = new TurnoverPoint();
                // Truncates the millisecond time to whole days since the epoch; for example
                // 86,400,000 ms and 172,799,999 ms both become day 1.
                point.setTimestamp(TimeUnit.MILLISECONDS.toDays(item.getTime()));
                point.setValue(item.getIncome());
                points.add(point);
            }
        }
        return points;
    }
}
