/*
 * Wraps a MPAndroidChart LineChart in a LinearLayout to draw one filled turnover line over time.
 * Each constructor inflates and styles the chart through initChart, with the marker, a
 * date-labelled x axis and the left y axis only. setData sorts the points by timestamp and turns
 * them into entries. It pads the y range to multiples of five, then either replaces the values of
 * the existing dataset or builds the first one. The view registers itself as the chart's gesture
 * and selection listener, which mostly logs events and clears highlights after non-tap gestures.
 */
package com.mireno.game.merchant.turnover.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mireno.game.merchant.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TurnoverChartView extends LinearLayout implements OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Assigned in initChart from the inflated layout, so it is non-null once any constructor has
     * returned.
     */
    private LineChart chart;

    public TurnoverChartView(Context context) {
        super(context);
        initChart();
    }

    public TurnoverChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public TurnoverChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    @RequiresApi(api = 21)
    public TurnoverChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChart();
    }

    private void initChart() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, the chart layout becomes a child of this view and the call
        // returns this view. The lookup below therefore searches this view's children.
        View chartLast = inflater.inflate(R.layout.layout_chart, this, true);
        chart = (LineChart) chartLast.findViewById(R.id.chart_view);

        // Events come back to this view's OnChartGestureListener and OnChartValueSelectedListener
        // methods.
        chart.setOnChartGestureListener(this);
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.WHITE);
        // no description text
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        TurnoverChartMarkView mv = new TurnoverChartMarkView(getContext(), R.layout.layout_chart_mark_view);
        // Linking the marker to the chart lets the library keep the marker inside the chart
        // bounds.
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularityEnabled(true);
        // With a granularity of 1, the x labels step by at least one unit, so no two labels fall
        // inside the same day.
        xAxis.setGranularity(1f);
        // x values are day numbers since the epoch
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is cast to a whole day count and converted to epoch milliseconds.
                // For example, 1 becomes 86,400,000 ms. The date is then printed as month-day in
                // the default time zone. Entries take their x straight from
                // TurnoverPoint.getTimestamp, so that value must be a day count for the labels to
                // read as dates.
                long millis = TimeUnit.DAYS.toMillis((long) value);
                return dateFormat.format(new Date(millis));
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is used, so the right axis is turned off completely.
        rightAxis.setEnabled(false);

        // The animation is started once at setup, before any data has been set.
        chart.animateX(900);

        // get the legend
        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
    }

    private int computeMaxAxis(float max) {
        // The maximum is rounded up to a multiple of five and then raised by one more step of
        // five. For example, 23 gives ceil(4.6)=5 and returns 30, while 25 gives 5 and also
        // returns 30.
        int maxIntValue = (int)Math.ceil(max / 5.0);
        return (maxIntValue + 1) * 5;
    }

    private int computeMinAxis(float min) {
        // The minimum is rounded down to a multiple of five and then lowered by one more step of
        // five. For example, -7 gives floor(-1.4)=-2 and returns -15, while 0 returns -5.
        int intMin = (int)Math.floor(min / 5.0);
        return (intMin - 1) * 5;
    }

    public void setData(List<TurnoverPoint> pointsList) {
        // A null list leaves the current chart data untouched. An empty list still gets through
        // and sets an empty line.
        if(pointsList == null) {
            return;
        }

        // The caller's list is sorted in place by timestamp. The line is then drawn left to right
        // in time order.
        Collections.sort(pointsList, new TurnoverPointComparator());

        ArrayList<Entry> values = new ArrayList<>();
        // Both bounds start at 0, so zero is always inside the range. With all-positive or empty
        // data, the axis spans at least -5 to 5.
        float max = 0;
        float min = 0;
        for (int i = 0; i < pointsList.size(); i++) {
            max = Math.max(max, pointsList.get(i).getValue());
            min = Math.min(min, pointsList.get(i).getValue());
            values.add(new Entry(pointsList.get(i).getTimestamp(), pointsList.get(i).getValue()));
        }

        // The bounds are set on every call, so they follow the newest data and never keep the
        // previous range.
        chart.getAxisLeft().setAxisMaximum(computeMaxAxis(max));
        chart.getAxisLeft().setAxisMinimum(computeMinAxis(min));

        LineDataSet set1;

        // Once the first dataset exists, later calls only swap its values and keep its styling and
        // label. Both data and chart are notified so the library recomputes bounds and caches
        // before redrawing.
        if (chart.getData() != null &&
                ((LineData) chart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, getContext().getString(R.string.game_chart_dataset_title));
            set1.setDrawIcons(false);
            set1.setColor(getContext().getResources().getColor(R.color.game_00acff));
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            // API 18 and above get the gradient drawable fill. Older versions fall back to a solid
            // fill in the same colour as the line.
            if(Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_chart_fill_layout));
            } else {
                set1.setFillColor(getContext().getResources().getColor(R.color.game_00acff));
            }

            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            LineData data = new LineData(dataSets);
            // Per-point value labels are hidden, and the marker view shows values instead.
            data.setDrawValues(false);
            // set data
            chart.setData(data);
        }

        // A redraw is requested on both paths, including when only the values were replaced.
        chart.invalidate();
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            chart.highlightValues((Highlight[]) null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // The long-press, double-tap, single-tap, fling, scale and translate callbacks below only
        // log the event.
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Selection only logs the entry together with the visible and full axis ranges. Nothing in
        // the view's state changes.
        Log.i("Entry selected", e.toString());
        Log.i("LOWHIGH", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());

        Log.i("MIN MAX", "xmin: " + chart.getXChartMin() + ", xmax: " + chart.getXChartMax() + ", ymin: " + chart.getYChartMin() + ", ymax: " + chart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }
}
