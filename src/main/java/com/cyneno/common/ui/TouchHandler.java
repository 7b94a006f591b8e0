package com.cyneno.common.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * 右滑返回：手指从屏幕左边缘附近按下，基本水平地向右划过足够距离后抬起，就回调 onBack。
 *
 * Activities pass every touch to handleTouch before dispatching it. The gesture is judged only at
 * the up, so the views under the finger see the down and the moves as usual; only the up of a
 * recognised swipe is swallowed, so it doesn't end as a click.
 */
public class TouchHandler {

    /** 起点须在屏幕左侧这一比例之内 */
    private static final float EDGE_RATIO = 0.2f;
    /** 水平划过的距离至少为屏宽的这一比例 */
    private static final float DISTANCE_RATIO = 0.3f;

    private BackPressCallback callback;
    private float downX;
    private float downY;
    private boolean tracking; // 当前手势可能是右滑返回

    public TouchHandler(BackPressCallback callback) {
        this.callback = callback;
    }

    /**
     * @return false when the event completed a swipe back and must not be dispatched further;
     *         true otherwise
     */
    public boolean handleTouch(MotionEvent event) {
        // The width is read again on every event instead of being kept, so each check uses the
        // display size at that moment.
        int screenWidth = getScreenWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // For example, on a screen 1080 px wide a swipe must start at x ≤ 216.
                tracking = downX <= screenWidth * EDGE_RATIO;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // 多指或被取消的手势不算
                tracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    // Cleared before the checks, so an up that fails them also ends tracking and
                    // only a new down can start another swipe.
                    tracking = false;
                    float dx = event.getRawX() - downX;
                    float dy = Math.abs(event.getRawY() - downY);
                    // 向右，且偏离水平不超过约 27 度
                    if (dx >= screenWidth * DISTANCE_RATIO && dy <= dx / 2) {
                        if (callback != null) {
                            callback.onBack();
                        }
                        // The up is swallowed even when no callback is set.
                        return false;
                    }
                }
                break;
        }
        return true;
    }

    private int getScreenWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 右滑返回回调
     */
    public interface BackPressCallback {
        void onBack();
    }
}
