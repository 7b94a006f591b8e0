// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.LineDataSet (no registry serves the library).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries, drawn as one line; entries are expected in ascending x order. Sizes
 * are kept in dp and converted by the chart.
 */
public class LineDataSet implements ILineDataSet {

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final String label;
    private List<Entry> values;

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    private int color = DEFAULT_COLOR;
    private float lineWidth = 2.5f;
    private boolean drawCircles = true;
    /**
     * The library's default radius is 8 dp.
     */
    private float circleRadius = 4f;
    private boolean drawFilled = false;
    private Drawable fillDrawable;
    private int fillColor = DEFAULT_COLOR;
    private int fillAlpha = 85;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private boolean drawIcons = true;

    public LineDataSet(List<Entry> values, String label) {
        this.label = label;
        this.values = values != null ? values : new ArrayList<Entry>();
        calcMinMax();
    }

    /**
     * Replaces the entries and recomputes the bounds.
     */
    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<Entry>();
        calcMinMax();
    }

    public List<Entry> getValues() {
        return values;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getEntryIndexClosestTo(float x) {
        if (values.isEmpty()) {
            return -1;
        }
        // Binary search on the ascending x values, then pick the nearer of the two neighbours.
        int low = 0;
        int high = values.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (values.get(mid).getX() < x) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        if (low > 0 && Math.abs(values.get(low - 1).getX() - x) <= Math.abs(values.get(low).getX() - x)) {
            return low - 1;
        }
        return low;
    }

    @Override
    public void calcMinMax() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    @Override
    public float getXMin() {
        return xMin;
    }

    @Override
    public float getXMax() {
        return xMax;
    }

    @Override
    public float getYMin() {
        return yMin;
    }

    @Override
    public float getYMax() {
        return yMax;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * Line width in dp, kept between 0.2 and 10.
     */
    public void setLineWidth(float width) {
        // The library converts the width to pixels here, and its getter returns pixels. This stub
        // keeps dp.
        this.lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /**
     * The area below the line is painted with this drawable instead of the fill colour.
     */
    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    /**
     * Sets the fill colour and drops any fill drawable, so the colour is what shows.
     */
    public void setFillColor(int color) {
        this.fillColor = color;
        this.fillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * Text size of the drawn values in dp, kept between 6 and 24.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = Math.max(6f, Math.min(24f, size));
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Entries of this chart carry no icons, so the flag changes nothing that is drawn.
     */
    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }
}
