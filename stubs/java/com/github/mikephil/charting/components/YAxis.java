// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.YAxis (no registry serves the library).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A vertical axis, at the left or right of the plot. Unless fixed, its range leaves 10% of the data
 * range free above and below the data.
 */
public class YAxis extends AxisBase {

    private static final float SPACE_PERCENT = 10f;

    private boolean drawZeroLine = false;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;

    /**
     * Draws a solid line at y = 0 when zero is inside the axis range.
     */
    public void setDrawZeroLine(boolean enabled) {
        this.drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    @Override
    protected float spaceBelow(float dataMin, float dataMax) {
        // Flat data gets no 10% padding here, unlike the library.
        return Math.abs(dataMax - dataMin) / 100f * SPACE_PERCENT;
    }

    @Override
    protected float spaceAbove(float dataMin, float dataMax) {
        return Math.abs(dataMax - dataMin) / 100f * SPACE_PERCENT;
    }
}
