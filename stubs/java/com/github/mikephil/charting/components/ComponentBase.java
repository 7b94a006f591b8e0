// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.ComponentBase (no registry serves the library).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What every drawn part of the chart (axes, legend, description) has: whether it is drawn, its
 * text size in dp and its text colour.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    /**
     * The size is kept in dp here, while the library stores it in pixels.
     */
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
