// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.listener.OnChartGestureListener (no registry serves the library).
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Told about the touch gestures performed on the chart.
 */
public interface OnChartGestureListener {

    /**
     * A touch starts; lastPerformedGesture is the gesture of the previous touch.
     */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * A touch ends; lastPerformedGesture is the gesture this touch performed.
     */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * The chart was zoomed by these factors in this step.
     */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /**
     * The chart was dragged by these pixels in this step.
     */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
