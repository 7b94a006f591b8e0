// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.data.CandleEntry (no registry serves the library).
package com.github.mikephil.charting.data;

/**
 * A candle of a financial chart: shadow high/low and open/close. Its y is the middle of the shadow.
 */
public class CandleEntry extends Entry {

    private final float shadowHigh;
    private final float shadowLow;
    private final float open;
    private final float close;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        this.shadowHigh = shadowH;
        this.shadowLow = shadowL;
        this.open = open;
        this.close = close;
    }

    /**
     * The upper end of the shadow.
     */
    public float getHigh() {
        return shadowHigh;
    }

    @Override
    public String toString() {
        return "CandleEntry, x: " + getX() + " high: " + shadowHigh + " low: " + shadowLow
                + " open: " + open + " close: " + close;
    }
}
