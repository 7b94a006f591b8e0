// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.MarkerView (no registry serves the library).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

/**
 * A layout the chart draws at a highlighted value. It is never attached to a window: the chart
 * lays it out in {@link #refreshContent(Entry, Highlight)} and draws it onto its own canvas.
 */
public class MarkerView extends RelativeLayout {

    private WeakReference<LineChart> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /**
     * The chart the marker keeps itself inside when drawn near an edge.
     */
    public void setChartView(LineChart chart) {
        // The library accepts any Chart here, but this stub takes only a LineChart.
        chartView = new WeakReference<>(chart);
    }

    public LineChart getChartView() {
        return chartView == null ? null : chartView.get();
    }

    /**
     * Where the marker's top left goes relative to the value; subclasses move it, e.g. above the
     * value.
     */
    public MPPointF getOffset() {
        // This is always zero here. The library returns the offset given to setOffset, which is
        // zero by default.
        return new MPPointF(0f, 0f);
    }

    /**
     * Called before each draw with the value shown. Subclasses fill their views first and then call
     * this, which sizes the marker to its new content.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /**
     * The offset, moved so that the marker stays inside the chart.
     */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        MPPointF offset = getOffset();
        MPPointF result = new MPPointF(offset.x, offset.y);
        LineChart chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        if (posX + result.x < 0) {
            result.x = -posX;
        } else if (chart != null && posX + width + result.x > chart.getWidth()) {
            result.x = chart.getWidth() - posX - width;
        }

        if (posY + result.y < 0) {
            result.y = -posY;
        } else if (chart != null && posY + height + result.y > chart.getHeight()) {
            result.y = chart.getHeight() - posY - height;
        }
        return result;
    }

    /**
     * Draws the marker for a value at the given pixel position of the chart.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
