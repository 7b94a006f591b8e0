/*
 * Draws one drawable in every state. While the view state includes selected, it tints that
 * drawable with a fixed color using SRC_ATOP, so only the drawable's opaque pixels change;
 * otherwise it clears the filter.
 */
package app.graphics;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectedTintDrawable extends StateListDrawable {

    private int tintColor;

    public SelectedTintDrawable(Drawable drawable, int tintColor) {
        this.tintColor = tintColor;
        addState(new int[]{android.R.attr.state_selected}, drawable);
        addState(new int[]{}, drawable); // empty array specifies default drawable
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean stateful = false;
        for (int state : states) {
            if (state == android.R.attr.state_selected) {
                stateful = true;
            }
        }
        if (stateful) {
            super.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            super.clearColorFilter();
        }
        return super.onStateChange(states);
    }

    /**
     * Always reporting stateful makes views pass state changes here, which onStateChange needs in
     * order to switch the tint.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
