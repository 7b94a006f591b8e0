// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.interfaces.datasets.ILineDataSet (no registry serves the library).
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

/**
 * What the line chart reads from a data set to draw it. Sizes are in dp.
 */
public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /**
     * Index of the entry whose x is closest to the given x, or -1 when the set is empty.
     */
    int getEntryIndexClosestTo(float x);

    /**
     * Recomputes the x and y bounds from the entries.
     */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();

    int getFillAlpha();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
