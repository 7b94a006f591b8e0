// Stand-in for MPAndroidChart 3.0.x com.github.mikephil.charting.charts.LineChart (no registry serves the library).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * A line chart: draws each data set of its {@link LineData} as a line (optionally filled below)
 * over an x axis and a left and a right y axis, with grid lines, labels, a legend and a
 * description. A tap selects the nearest value, draws highlight lines and the marker there and
 * tells the value-selected listener; drags and pinches move and zoom the plot. All data sets are
 * plotted against the left axis.
 */
public class LineChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float MIN_OFFSET_DP = 10f;
    private static final float LABEL_OFFSET_DP = 5f;
    /**
     * Zoom is capped at twenty times on each axis in this stub. MPAndroidChart sets no upper limit
     * on zoom by default.
     */
    private static final float MAX_SCALE = 20f;
    private static final float MAX_HIGHLIGHT_DISTANCE_DP = 500f;

    private LineData data;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private MarkerView marker;

    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener selectionListener;
    private final ChartTouchListener touchListener;

    private boolean drawGridBackground = false;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;

    /** The plot area, worked out on each draw from the space the labels and legend need. */
    private final RectF content = new RectF();
    /** Zoom factors (at least 1) and pan in pixels of the plot. */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX = 0f;
    private float transY = 0f;

    /** Share of each data set drawn, from 0 to 1, while an animation runs. */
    private float phaseX = 1f;
    private ValueAnimator animator;

    private Highlight[] highlighted;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        touchListener = new ChartTouchListener(this);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchListener = new ChartTouchListener(this);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchListener = new ChartTouchListener(this);
    }

    // ---------------------------------------------------------------- settings

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * With pinch zoom both axes scale together; without it each axis follows the fingers' spread
     * along it.
     */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    // ---------------------------------------------------------------- data

    /**
     * Shows new data: clears the selection and works out the axis ranges again.
     */
    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
        calcMinMax();
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Call after the data changed (following {@link LineData#notifyDataChanged()}): works out the
     * axis ranges again.
     */
    public void notifyDataSetChanged() {
        calcMinMax();
        invalidate();
    }

    private void calcMinMax() {
        if (data == null || data.getEntryCount() == 0) {
            xAxis.calculate(0f, 0f);
            axisLeft.calculate(0f, 0f);
            axisRight.calculate(0f, 0f);
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax());
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    public float getXChartMin() {
        return xAxis.getAxisMinimum();
    }

    public float getXChartMax() {
        return xAxis.getAxisMaximum();
    }

    public float getYChartMin() {
        return Math.min(axisLeft.getAxisMinimum(), axisRight.getAxisMinimum());
    }

    public float getYChartMax() {
        return Math.max(axisLeft.getAxisMaximum(), axisRight.getAxisMaximum());
    }

    /**
     * The smallest x shown at the left edge of the plot, after zoom and pan.
     */
    public float getLowestVisibleX() {
        if (content.width() <= 0) {
            return xAxis.getAxisMinimum();
        }
        return Math.max(xAxis.getAxisMinimum(), pixelToX(content.left));
    }

    /**
     * The largest x shown at the right edge of the plot, after zoom and pan.
     */
    public float getHighestVisibleX() {
        if (content.width() <= 0) {
            return xAxis.getAxisMaximum();
        }
        return Math.min(xAxis.getAxisMaximum(), pixelToX(content.right));
    }

    // ---------------------------------------------------------------- animation

    /**
     * Draws the lines from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        if (durationMillis <= 0) {
            phaseX = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        animator.start();
    }

    // ---------------------------------------------------------------- selection

    /**
     * Shows these values as selected, or clears the selection for null or an empty array. The
     * value-selected listener is not told.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Selects one value (null clears) and, when asked, tells the value-selected listener.
     */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[]{h};
        invalidate();
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, h);
            }
        }
    }

    /**
     * The value nearest a touch: in each data set the entry closest in x, and of those the one
     * closest to the touch. Null when there is none within reach.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || content.width() <= 0 || x < content.left || x > content.right) {
            return null;
        }
        float xValue = pixelToX(x);
        float maxDistance = dp(MAX_HIGHLIGHT_DISTANCE_DP);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            int index = set.getEntryIndexClosestTo(xValue);
            if (index < 0) {
                continue;
            }
            Entry e = set.getEntryForIndex(index);
            float dx = xToPixel(e.getX()) - x;
            float dy = yToPixel(e.getY()) - y;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance < bestDistance && distance <= maxDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    private Entry getEntryForHighlight(Highlight h) {
        if (data == null) {
            return null;
        }
        ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        int index = set.getEntryIndexClosestTo(h.getX());
        if (index < 0) {
            return null;
        }
        Entry e = set.getEntryForIndex(index);
        return e.getX() == h.getX() ? e : null;
    }

    // ---------------------------------------------------------------- zoom and pan

    public boolean isFullyZoomedOut() {
        return scaleX <= 1f && scaleY <= 1f;
    }

    /**
     * Zooms by these factors, keeping the value under the given pixel in place.
     */
    public void zoom(float factorX, float factorY, float pivotX, float pivotY) {
        float newScaleX = Math.max(1f, Math.min(MAX_SCALE, scaleX * factorX));
        float newScaleY = Math.max(1f, Math.min(MAX_SCALE, scaleY * factorY));
        // Distance of the pivot from the plot's origin, stretched by the change of scale.
        float fromLeft = (pivotX - content.left - transX) * (newScaleX / scaleX);
        float fromBottom = (content.bottom + transY - pivotY) * (newScaleY / scaleY);
        scaleX = newScaleX;
        scaleY = newScaleY;
        transX = pivotX - content.left - fromLeft;
        transY = pivotY - content.bottom + fromBottom;
        limitTransform();
        invalidate();
    }

    /**
     * Moves the plot by these pixels, as far as the zoomed plot reaches.
     */
    public void translate(float dX, float dY) {
        transX += dX;
        transY += dY;
        limitTransform();
        invalidate();
    }

    private void limitTransform() {
        float maxX = content.width() * (scaleX - 1f);
        float maxY = content.height() * (scaleY - 1f);
        transX = Math.min(0f, Math.max(-maxX, transX));
        transY = Math.max(0f, Math.min(maxY, transY));
    }

    private float xToPixel(float x) {
        float range = xAxis.getAxisRange();
        return content.left + transX + (x - xAxis.getAxisMinimum()) / range * content.width() * scaleX;
    }

    private float pixelToX(float px) {
        float range = xAxis.getAxisRange();
        return xAxis.getAxisMinimum() + (px - content.left - transX) / (content.width() * scaleX) * range;
    }

    private float yToPixel(float y) {
        // This stub maps every data set against the left axis, so the right axis only gets its own
        // grid lines and labels. MPAndroidChart maps each set against whichever axis, left or
        // right, its axis dependency names.
        return yToPixel(axisLeft, y);
    }

    private float yToPixel(YAxis axis, float y) {
        float range = axis.getAxisRange();
        return content.bottom + transY - (y - axis.getAxisMinimum()) / range * content.height() * scaleY;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        return touchListener.onTouch(this, event);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        calculateOffsets();
        limitTransform();

        if (drawGridBackground) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, fillPaint);
        }

        drawGridLines(canvas);
        drawAxisLines(canvas);

        int saveId = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        drawHighlightLines(canvas);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawValues(canvas, data.getDataSetByIndex(i));
        }
        canvas.restoreToCount(saveId);

        drawXLabels(canvas);
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /**
     * Works out the plot area: the view less a margin, the widest y labels at each side, the x
     * labels above or below and the legend at the bottom.
     */
    private void calculateOffsets() {
        float margin = dp(MIN_OFFSET_DP);
        float left = margin;
        float right = margin;
        float top = margin;
        float bottom = margin;

        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            left += widestLabel(axisLeft) + dp(LABEL_OFFSET_DP);
        }
        if (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled()) {
            right += widestLabel(axisRight) + dp(LABEL_OFFSET_DP);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float height = textHeight(xAxis.getTextSize()) + dp(LABEL_OFFSET_DP);
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        if (legend.isEnabled()) {
            bottom += legendHeight() + dp(LABEL_OFFSET_DP);
        }
        content.set(left, top, Math.max(left, getWidth() - right), Math.max(top, getHeight() - bottom));
    }

    private void drawGridLines(Canvas canvas) {
        gridPaint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            setupGridPaint(xAxis);
            for (float v : xAxis.getEntries()) {
                float px = xToPixel(v);
                if (px >= content.left && px <= content.right) {
                    drawLine(canvas, px, content.top, px, content.bottom, gridPaint);
                }
            }
        }
        drawHorizontalGrid(canvas, axisLeft);
        drawHorizontalGrid(canvas, axisRight);

        if (axisLeft.isDrawZeroLineEnabled()) {
            float py = yToPixel(axisLeft, 0f);
            if (py >= content.top && py <= content.bottom) {
                gridPaint.setPathEffect(null);
                gridPaint.setColor(axisLeft.getZeroLineColor());
                gridPaint.setStrokeWidth(dp(axisLeft.getZeroLineWidth()));
                canvas.drawLine(content.left, py, content.right, py, gridPaint);
            }
        }
    }

    private void drawHorizontalGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        setupGridPaint(axis);
        for (float v : axis.getEntries()) {
            float py = yToPixel(axis, v);
            if (py >= content.top && py <= content.bottom) {
                drawLine(canvas, content.left, py, content.right, py, gridPaint);
            }
        }
    }

    private void setupGridPaint(AxisBase axis) {
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    /**
     * Through a path, so that a dash effect applies.
     */
    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    private void drawAxisLines(Canvas canvas) {
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(null);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            gridPaint.setColor(xAxis.getAxisLineColor());
            gridPaint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            gridPaint.setColor(axisLeft.getAxisLineColor());
            gridPaint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            gridPaint.setColor(axisRight.getAxisLineColor());
            gridPaint.setStrokeWidth(dp(axisRight.getAxisLineWidth()));
            canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
        }
    }

    /**
     * The index of the last entry drawn while the x animation runs.
     */
    private int lastDrawnIndex(ILineDataSet set) {
        return (int) Math.ceil((set.getEntryCount() - 1) * phaseX);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        int last = lastDrawnIndex(set);

        Path line = new Path();
        Entry first = set.getEntryForIndex(0);
        line.moveTo(xToPixel(first.getX()), yToPixel(first.getY()));
        for (int i = 1; i <= last; i++) {
            Entry e = set.getEntryForIndex(i);
            line.lineTo(xToPixel(e.getX()), yToPixel(e.getY()));
        }

        if (set.isDrawFilledEnabled() && last > 0) {
            drawFill(canvas, set, line, xToPixel(first.getX()), xToPixel(set.getEntryForIndex(last).getX()));
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, linePaint);

        if (set.isDrawCirclesEnabled() || count == 1) {
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i <= last; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY());
                fillPaint.setStyle(Paint.Style.FILL);
                // In this stub the dots take the line colour and a white hole fixed at half the
                // radius. MPAndroidChart paints them in the set's own circle colours, hole colour
                // and hole radius.
                fillPaint.setColor(set.getColor());
                canvas.drawCircle(px, py, radius, fillPaint);
                fillPaint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, radius / 2f, fillPaint);
            }
        }
    }

    /**
     * Fills between the line and the zero line when the set crosses zero, else between the line
     * and the bottom of the chart (top for a set entirely below zero).
     */
    private void drawFill(Canvas canvas, ILineDataSet set, Path line, float firstX, float lastX) {
        float fillY;
        if (set.getYMax() > 0 && set.getYMin() < 0) {
            fillY = 0f;
        } else {
            float max = data.getYMax() > 0 ? 0f : getYChartMax();
            float min = data.getYMin() < 0 ? 0f : getYChartMin();
            fillY = set.getYMin() >= 0 ? min : max;
        }
        float fillPixel = yToPixel(fillY);

        Path fill = new Path(line);
        fill.lineTo(lastX, fillPixel);
        fill.lineTo(firstX, fillPixel);
        fill.close();

        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saveId = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(saveId);
        } else {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, fillPaint);
            fillPaint.setAlpha(255);
        }
    }

    private void drawValues(Canvas canvas, ILineDataSet set) {
        if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
            return;
        }
        // This stub gives every drawn entry a label, however many there are, always in black and
        // formatted by this method. MPAndroidChart takes the colour and format from the set's
        // value text colour and value formatter. It also leaves value labels out while the entry
        // count reaches the chart's maximum visible count, which is 100 by default and is scaled
        // by the x zoom.
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float lift = dp(set.getCircleRadius()) + dp(2f);
        int last = lastDrawnIndex(set);
        for (int i = 0; i <= last; i++) {
            Entry e = set.getEntryForIndex(i);
            float y = e.getY();
            // Whole numbers without decimals, others with two.
            String text = Utils.formatNumber(y, y == Math.rint(y) ? 0 : 2, true);
            canvas.drawText(text, xToPixel(e.getX()), yToPixel(y) - lift, textPaint);
        }
    }

    private void drawHighlightLines(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        highlightPaint.setStrokeWidth(dp(0.5f));
        for (Highlight h : highlighted) {
            Entry e = getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            h.setDraw(px, py);
            canvas.drawLine(px, content.top, px, content.bottom, highlightPaint);
            canvas.drawLine(content.left, py, content.right, py, highlightPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(LABEL_OFFSET_DP) - metrics.ascent
                : content.top - dp(LABEL_OFFSET_DP) - metrics.descent;
        float[] entries = xAxis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            float px = xToPixel(entries[i]);
            if (px >= content.left - 1f && px <= content.right + 1f) {
                canvas.drawText(xAxis.getFormattedLabel(i), px, baseline, textPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Puts the middle of the text on the grid line.
        float centre = -(metrics.ascent + metrics.descent) / 2f;
        float x = leftSide ? content.left - dp(LABEL_OFFSET_DP) : content.right + dp(LABEL_OFFSET_DP);
        float[] entries = axis.getEntries();
        for (int i = 0; i < entries.length; i++) {
            float py = yToPixel(axis, entries[i]);
            if (py >= content.top - 1f && py <= content.bottom + 1f) {
                canvas.drawText(axis.getFormattedLabel(i), x, py + centre, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float formSize = dp(legend.getFormSize());
        // This stub always draws the legend as one unwrapped row at the bottom left.
        // MPAndroidChart places the legend by its alignment and orientation settings and can wrap
        // it over several lines.
        float centreY = getHeight() - dp(MIN_OFFSET_DP) - legendHeight() / 2f;
        float x = dp(MIN_OFFSET_DP);

        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null) {
                continue;
            }
            fillPaint.setColor(set.getColor());
            switch (legend.getForm()) {
                case SQUARE:
                    fillPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, centreY - formSize / 2f, x + formSize, centreY + formSize / 2f, fillPaint);
                    break;
                case CIRCLE:
                    fillPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + formSize / 2f, centreY, formSize / 2f, fillPaint);
                    break;
                case LINE:
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setStrokeWidth(dp(3f));
                    canvas.drawLine(x, centreY, x + formSize, centreY, fillPaint);
                    break;
                default:
                    break;
            }
            if (legend.getForm() != Legend.LegendForm.NONE) {
                x += formSize + dp(4f);
            }
            canvas.drawText(set.getLabel(), x, centreY - (metrics.ascent + metrics.descent) / 2f, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(12f);
        }
    }

    private float legendHeight() {
        return Math.max(textHeight(legend.getTextSize()), dp(legend.getFormSize()));
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText() == null || description.getText().isEmpty()) {
            return;
        }
        // This stub fixes the text size at 8dp and keeps the description at the bottom right of
        // the plot. MPAndroidChart draws with the description's own text size and at the position
        // set on it, when one is given.
        textPaint.setTextSize(dp(8f));
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), content.right - dp(5f), content.bottom - dp(5f), textPaint);
    }

    /**
     * The marker goes on top of everything and may reach outside the plot area.
     */
    private void drawMarkers(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            Entry e = getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            // Not yet drawn by a running animation.
            if (set.getEntryCount() > 1 && e.getX() > set.getEntryForIndex(lastDrawnIndex(set)).getX()) {
                continue;
            }
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            if (!content.contains(px, py)) {
                continue;
            }
            marker.refreshContent(e, h);
            marker.draw(canvas, px, py);
        }
    }

    private float widestLabel(YAxis axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (int i = 0; i < axis.getEntries().length; i++) {
            widest = Math.max(widest, textPaint.measureText(axis.getFormattedLabel(i)));
        }
        return widest;
    }

    private float textHeight(float sizeDp) {
        textPaint.setTextSize(dp(sizeDp));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
