// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.components.Legend (no registry serves the library).
package com.github.mikephil.charting.components;

/**
 * The row under the chart that names each data set next to a sample of its colour.
 */
public class Legend extends ComponentBase {

    /**
     * This enum has none of the library's EMPTY and DEFAULT forms.
     */
    public enum LegendForm {
        /** No sample, only the label. */
        NONE,
        SQUARE,
        CIRCLE,
        /** A short line as thick as a chart line. */
        LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    /**
     * Size of the colour sample in dp.
     */
    private float formSize = 8f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public float getFormSize() {
        return formSize;
    }
}
