/*
 * Abstract holder for a context and an item view that gives subclasses two ways to paint a
 * container: a fixed colour, or a state list that switches to a darker shade when pressed or
 * focused. A style of 1 picks white as the resting colour, and any other value picks the light
 * alternate colour.
 */
package com.mireno.game.merchant.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.mireno.game.merchant.R;

public abstract class ItemBackgroundStyle {
    protected Context context;
    protected    View view;

    public ItemBackgroundStyle(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    protected void applyStateBackground(ViewGroup container, int style) {
        StateListDrawable bgDrawable = new StateListDrawable();
        ColorDrawable colorDrawable;
        if (style == 1) {
            colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.white));
        } else {
            colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.game_fafbfc));
        }

        // Pressed and focused use separate drawable instances of the same colour, so each state
        // owns its own drawable.
        ColorDrawable press = new ColorDrawable(context.getResources().getColor(R.color.game_e9eff4));
        ColorDrawable focus = new ColorDrawable(context.getResources().getColor(R.color.game_e9eff4));
        // StateListDrawable uses the first matching entry in insertion order, so the empty default
        // state must be added last. If it came first it would match every state and hide the
        // pressed and focused colours. Pressed only applies while the view is enabled.
        bgDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, press);// pressed
        bgDrawable.addState(new int[]{android.R.attr.state_focused}, focus);// focused (获得焦点)
        bgDrawable.addState(new int[]{}, colorDrawable);// default
        container.setBackground(bgDrawable);
    }

    protected void applyBackground(ViewGroup container, int style) {
        if (style == 1) {
            container.setBackground(new ColorDrawable(context.getResources().getColor(R.color.white)));
        } else {
            container.setBackground(new ColorDrawable(context.getResources().getColor(R.color.game_fafbfc)));
        }
    }
}
