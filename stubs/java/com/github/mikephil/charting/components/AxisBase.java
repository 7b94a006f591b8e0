// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.AxisBase (no registry serves the library).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/**
 * What the x and y axes share: the range they cover, the label values inside it, and how grid
 * lines, the axis line and labels are drawn. Line widths are in dp.
 */
public abstract class AxisBase extends ComponentBase {

    private static final int LABEL_COUNT = 6;

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private DashPathEffect gridDashPathEffect;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;

    private boolean granularityEnabled = false;
    private float granularity = 1f;

    private IAxisValueFormatter valueFormatter;

    private boolean customAxisMin = false;
    private boolean customAxisMax = false;

    protected float axisMinimum = 0f;
    protected float axisMaximum = 0f;

    /** Values where labels and grid lines go, worked out by {@link #calculate(float, float)}. */
    private float[] entries = new float[0];
    /** Decimals the default formatter shows, from the step between entries. */
    private int decimals = 0;

    /**
     * Draws the grid lines dashed: lineLength on, spaceLength off, starting phase pixels in.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /**
     * With granularity on, labels are never closer together than {@link #setGranularity(float)}.
     */
    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    /**
     * Null brings back the default, which prints the value with as many decimals as the label step
     * needs.
     */
    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // A new default formatter is made on every call. The library keeps one and replaces it
            // only when the decimals change.
            return new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return Utils.formatNumber(value, decimals, true);
                }
            };
        }
        return valueFormatter;
    }

    /**
     * Fixes the top of the axis instead of taking it from the data.
     */
    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    /**
     * Fixes the bottom of the axis instead of taking it from the data.
     */
    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    /**
     * This chart draws no limit lines, so there are none to remove.
     */
    public void removeAllLimitLines() {
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getAxisRange() {
        return Math.abs(axisMaximum - axisMinimum);
    }

    public float[] getEntries() {
        return entries;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= entries.length) {
            return "";
        }
        return getValueFormatter().getFormattedValue(entries[index], this);
    }

    /**
     * Sets the range from the data bounds, keeping a custom minimum or maximum, then works out the
     * label values.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin - spaceBelow(dataMin, dataMax);
        float max = customAxisMax ? axisMaximum : dataMax + spaceAbove(dataMin, dataMax);
        // An empty range cannot be drawn; open it by one unit each way.
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        axisMinimum = min;
        axisMaximum = max;
        // Here the label values are worked out inside calculate. The library leaves that to its
        // axis renderer.
        computeEntries();
    }

    /** Room the axis leaves under the lowest data value. */
    protected float spaceBelow(float dataMin, float dataMax) {
        return 0f;
    }

    /** Room the axis leaves over the highest data value. */
    protected float spaceAbove(float dataMin, float dataMax) {
        return 0f;
    }

    /**
     * Picks a round step giving about six labels, e.g. range 0..37 -> step 5 -> 0, 5, ... 35.
     */
    private void computeEntries() {
        double range = Math.abs(axisMaximum - axisMinimum);
        if (range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            entries = new float[0];
            decimals = 0;
            return;
        }
        double interval = roundToNextSignificant(range / LABEL_COUNT);
        if (granularityEnabled && interval < granularity) {
            interval = granularity;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // Steps such as 6..9 times a power of ten are pushed up to the next power of ten.
        if ((int) (interval / magnitude) > 5) {
            interval = 10 * magnitude;
        }

        double first = Math.ceil(axisMinimum / interval) * interval;
        double last = Math.floor(axisMaximum / interval) * interval;
        int count = last < first ? 0 : (int) Math.floor((last - first) / interval + 1e-6) + 1;
        entries = new float[count];
        for (int i = 0; i < count; i++) {
            double v = first + i * interval;
            // -0.0 would print as "-0".
            entries[i] = v == 0.0 ? 0f : (float) v;
        }
        decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /**
     * Rounds to one significant digit, e.g. 0.0372 -> 0.04, 6.17 -> 6.
     */
    private static double roundToNextSignificant(double number) {
        if (number == 0 || Double.isInfinite(number) || Double.isNaN(number)) {
            return 0;
        }
        double digits = Math.ceil(Math.log10(number < 0 ? -number : number));
        double magnitude = Math.pow(10, 1 - (int) digits);
        return Math.round(number * magnitude) / magnitude;
    }
}
