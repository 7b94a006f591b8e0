// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.highlight.Highlight (no registry serves the library).
package com.github.mikephil.charting.highlight;

/**
 * A selected value of the chart: its x and y and the index of its data set, plus the pixel position
 * the chart last drew it at.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    private float drawX = Float.NaN;
    private float drawY = Float.NaN;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public void setDraw(float x, float y) {
        this.drawX = x;
        this.drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }

    /**
     * Same value of the same data set; the drawn position does not count.
     */
    public boolean equalTo(Highlight h) {
        return h != null && h.dataSetIndex == dataSetIndex && h.x == x && h.y == y;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y + ", dataSetIndex: " + dataSetIndex;
    }
}
