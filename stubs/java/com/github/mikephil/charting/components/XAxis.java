// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.XAxis (no registry serves the library).
package com.github.mikephil.charting.components;

/**
 * The horizontal axis; its labels go above or below the plot.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * The library has three more positions.
         */
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
