// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.listener.ChartTouchListener (no registry serves the library).
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Turns touches on a line chart into taps that select values, drags, pinch zoom and double-tap
 * zoom, and tells the chart's gesture listener about each.
 */
public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private static final float DOUBLE_TAP_ZOOM = 1.4f;

    private final LineChart chart;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /** The gesture the current touch performed; reported at its end and at the next start. */
    private ChartGesture lastGesture = ChartGesture.NONE;
    /** The event being handled, handed to the scale callbacks, which get none of their own. */
    private MotionEvent currentEvent;

    public ChartTouchListener(LineChart chart) {
        this.chart = chart;
        this.gestureDetector = new GestureDetector(chart.getContext(), this);
        this.scaleDetector = new ScaleGestureDetector(chart.getContext(), this);
    }

    public ChartGesture getLastGesture() {
        return lastGesture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        currentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            OnChartGestureListener l = chart.getOnChartGestureListener();
            if (l != null) {
                l.onChartGestureStart(event, lastGesture);
            }
            lastGesture = ChartGesture.NONE;
        }

        if (chart.isScaleEnabled()) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disallowParentIntercept(false);
            OnChartGestureListener l = chart.getOnChartGestureListener();
            if (l != null) {
                l.onChartGestureEnd(event, lastGesture);
            }
        }
        currentEvent = null;
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Selects the value nearest the tap; tapping the value already selected, or empty space,
     * clears the selection.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every tap tries to select a value in this stub, while the library's line chart returns
        // without selecting when highlight-per-tap is turned off.
        lastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        if (chart.getData() == null) {
            return false;
        }
        Highlight h = chart.getHighlightByTouchPoint(e.getX(), e.getY());
        Highlight[] current = chart.getHighlighted();
        if (h == null || (current != null && current.length == 1 && h.equalTo(current[0]))) {
            chart.highlightValue(null, true);
        } else {
            chart.highlightValue(h, true);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        lastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        // Double-tap zoom here depends on the scale switch and always scales both axes by 1.4,
        // while the library's line chart checks its own double-tap-zoom switch and leaves an axis
        // at 1 when scaling on that axis is off.
        if (chart.isScaleEnabled() && chart.getData() != null && chart.getData().getEntryCount() > 0) {
            chart.zoom(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
            if (l != null) {
                l.onChartScale(e, DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // This stub only reports a fling, while the library's line chart, with drag deceleration
        // on, keeps the chart gliding and slowing after the finger lifts.
        lastGesture = ChartGesture.FLING;
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    /**
     * Moves a zoomed-in chart with the finger. A chart that is not zoomed in has nothing to move
     * to, so the touch is left to a scrolling parent.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaleDetector.isInProgress() || e2.getPointerCount() > 1) {
            return false;
        }
        if (!chart.isDragEnabled() || chart.isFullyZoomedOut()) {
            return false;
        }
        lastGesture = ChartGesture.DRAG;
        disallowParentIntercept(true);
        chart.translate(-distanceX, -distanceY);
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null) {
            l.onChartTranslate(e2, -distanceX, -distanceY);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return chart.isScaleEnabled();
    }

    /**
     * With pinch zoom both axes scale together; otherwise each axis follows the finger spread
     * along it.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleX;
        float scaleY;
        if (chart.isPinchZoomEnabled()) {
            scaleX = detector.getScaleFactor();
            scaleY = scaleX;
            lastGesture = ChartGesture.PINCH_ZOOM;
        } else {
            scaleX = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            scaleY = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
            lastGesture = Math.abs(scaleX - 1f) >= Math.abs(scaleY - 1f) ? ChartGesture.X_ZOOM : ChartGesture.Y_ZOOM;
        }
        disallowParentIntercept(true);
        chart.zoom(scaleX, scaleY, detector.getFocusX(), detector.getFocusY());
        OnChartGestureListener l = chart.getOnChartGestureListener();
        if (l != null && currentEvent != null) {
            l.onChartScale(currentEvent, scaleX, scaleY);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = chart.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
