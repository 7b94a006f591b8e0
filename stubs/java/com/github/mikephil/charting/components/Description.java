// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Description (no registry serves the library).
package com.github.mikephil.charting.components;

/**
 * The text the chart draws in its lower right corner unless disabled.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public String getText() {
        return text;
    }
}
