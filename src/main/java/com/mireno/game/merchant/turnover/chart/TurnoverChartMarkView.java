/*
 * Shows the value under a highlighted chart point in a marker that floats centred above it. The
 * chart calls refreshContent to fill in the text and getOffset to place the marker. Candle entries
 * show their high and every other entry shows its y value, formatted with no decimals and with
 * digit grouping.
 */
package com.mireno.game.merchant.turnover.chart;

import android.content.Context;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class TurnoverChartMarkView extends MarkerView {

    private TextView contentView;

    public TurnoverChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed as layoutResource must contain a TextView with id tvContent, or the
        // cast fails or leaves the field null.
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            contentView.setText("" + Utils.formatNumber(e.getY(), 0, true));
        }

        // The text is set before the superclass refresh runs.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width centres the marker on the point, and shifting up by the
        // full height puts it above the point. A 120×40 view gives an offset of (-60, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
