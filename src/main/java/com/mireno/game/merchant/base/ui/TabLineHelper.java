/*
 * Sizes and slides an underline view beneath one of two tabs. bindTabs registers one-shot pre-draw
 * listeners that record each tab's on-screen left edge and width, and each listener calls
 * layoutLine, which waits until both widths are known and then places the line under the selected
 * tab. animateLine later moves the line between the two recorded positions.
 */
package com.mireno.game.merchant.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneno.common.Logger;
import com.cyneno.common.ToastUtil;

public class TabLineHelper {

    private final String tag = "TabLineHelper";

    private View lineView;
    private Context context;

    private int selectedIndex = 0;

    int tab0Left = 0;
    int tab0Width = 0;

    int tab1Left = 0;
    int tab1Width = 0;

    int lineHeight = 0;

    public TabLineHelper(Context context, View view) {
        this.lineView = view;
        this.context = context;
    }

    /**
     * Runs only after both tabs are measured. A value of 0 stands for tab 0 and 1 for tab 1, so
     * position 0 plays 1 to 0 and any other position plays 0 to 1; with animate false the layout
     * is left as it is.
     */
    public void animateLine(int position, boolean animate) {
        if (tab0Width == 0 || tab1Width == 0) {
            return;
        }

        float startAnim = 0;
        float endAnim = 1f;
        if (animate) {
            if (position == 0) {
                startAnim = 1f;
                endAnim = 0;
            }

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAnim, endAnim);
            valueAnimator.setDuration(100);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // Width and left margin are interpolated linearly: with tab 0 at left 0, width
                    // 100 and tab 1 at left 120, width 80, a value of 0.5 gives width 90 at left
                    // 60.
                    float width = tab0Width + (tab1Width - tab0Width) * value;
                    float left = tab0Left + (tab1Left - tab0Left) * value;

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, lineHeight);
                    // The negative top margin pulls the line up by its own height onto the view
                    // above it in the LinearLayout.
                    params.setMargins((int) (left), -lineHeight, 0, 0);
                    lineView.setLayoutParams(params);
                }
            });

            valueAnimator.start();
        }
    }

    public void bindTabs(final TextView tab0, final TextView tab1, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        tab1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so each tab is measured once per
                // bindTabs.
                tab1.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect rect = new Rect();
                tab1.getGlobalVisibleRect(rect);
                tab1Left = rect.left;
                tab1Width = rect.width();
                Logger.logDebug(tag, "1 rect - " + rect + " - width " + tab1Width + " - margin - " + tab1Left);

                layoutLine();
                // Returning false cancels the current drawing pass.
                return false;
            }
        });

        tab0.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tab0.getViewTreeObserver().removeOnPreDrawListener(this);

                Rect rect = new Rect();
                tab0.getGlobalVisibleRect(rect);
                tab0Left = rect.left;
                tab0Width = rect.width();
                Logger.logDebug(tag, "0 rect - " + rect + " - width " + tab0Width + " - margin - " + tab0Left);

                layoutLine();
                return false;
            }
        });

        // Assigned after the listeners are registered but before they run, since they fire on a
        // later pre-draw pass; 2dp is converted to pixels.
        lineHeight = ToastUtil.dip2px(context, 2.0F);
    }

    private void layoutLine() {
        if (tab0Width == 0 || tab1Width == 0) {
            return;
        }

        if (selectedIndex == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tab0Width, lineHeight);
            params.setMargins(tab0Left, -lineHeight, 0, 0);
            lineView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tab1Width, lineHeight);
            params.setMargins(tab1Left, -lineHeight, 0, 0);
            lineView.setLayoutParams(params);
        }
    }
}
