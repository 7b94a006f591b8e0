/*
 * A Button that reports changes to its pressed and selected states to optional listeners. Each
 * setter lets the Button update first and then passes the flag on. The listeners are called on
 * every call, even when the state does not change.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CommonButton extends Button {

    private OnPressedListener pressedListener;
    private OnSelectedListener selectedListener;

    public void setOnPressedListener(OnPressedListener paramOnPressedListener) {
        this.pressedListener = paramOnPressedListener;
    }

    public void setOnSelectedListener(OnSelectedListener paramOnSelectedListener) {
        this.selectedListener = paramOnSelectedListener;
    }

    /**
     * Only the XML-inflation constructor exists.
     */
    public CommonButton(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public void setPressed(boolean paramBoolean) {
        // The superclass updates the state first, so the listener sees the button already in its
        // new state.
        super.setPressed(paramBoolean);
        if (this.pressedListener != null) {
            this.pressedListener.onPressedChanged(paramBoolean);
        }
    }

    public void setSelected(boolean paramBoolean) {
        // The null check also covers calls that come before any listener has been set.
        super.setSelected(paramBoolean);
        if (this.selectedListener != null) {
            this.selectedListener.onSelectedChanged(paramBoolean);
        }
    }

    public static abstract interface OnPressedListener {
        public abstract void onPressedChanged(boolean paramBoolean);
    }

    public static abstract interface OnSelectedListener {
        public abstract void onSelectedChanged(boolean paramBoolean);
    }
}
