/*
 * Three-wheel date picker whose year, month and day wheels show labels of the form N年, N月 and N日.
 * The chosen date is held twice: as currentYear/currentMonth/currentDay and as the matching label
 * strings. Changing the year refills the month list and resets the month wheel to its first item.
 * Changing the month recomputes dayCount through monthIndex and updateDayCount, then refills the
 * days and resets the day wheel. Each wheel's change, scroll-finish and state listeners restyle
 * the item views, making the entry whose text equals the current label larger and darker.
 * getDateTimeString turns the labels into milliseconds, and setDefaultTime moves the wheels from a
 * millisecond string.
 */
package com.mireno.game.merchant.base;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.Logger;
import com.cyneno.common.ui.wheel.OnWheelChangedListener;
import com.cyneno.common.ui.wheel.OnWheelScrollListener;
import com.cyneno.common.ui.wheel.WheelStateListener;
import com.cyneno.common.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import adapter.BaseWheelTextAdapter;

public class YearMonthDaySelectView extends FrameLayout {

    private WheelView yearWheel, monthWheel, dayWheel;
    private WheelTextAdapter yearAdapter, monthAdapter, dayAdapter;

    /**
     * 内容
     */
    private ArrayList<String> years = new ArrayList<String>();
    /**
     * months and days are cleared and refilled in place, and a new adapter is built over the same
     * list after each refill.
     */
    private ArrayList<String> months = new ArrayList<String>();
    private ArrayList<String> days = new ArrayList<String>();

    /**
     * 默认年限
     */
    private int minYear = 0;
    /**
     * Set in initWheels to the range [current year - 2, current year + 1), so the year wheel holds
     * exactly three years. The field initializers below call getYear, getMonth and getDay before
     * the constructor body runs. As a result currentYear starts at 0 and currentMonth and
     * currentDay at 1, and defaultMonth and defaultDay are set to 1. setToToday replaces these
     * values before any wheel reads them.
     */
    private int maxYear = 0;
    /**
     * 当前年份
     */
    private int currentYear = getYear();
    /**
     * 月
     */
    private int currentMonth = getMonth();
    /**
     * 日
     */
    private int currentDay = getDay();
    /**
     * 月总数
     */
    private int monthCount;
    /**
     * 天数
     */
    private int dayCount;
    /**
     * 年月日
     */
    private String yearText, monthText, dayText;
    /**
     * 默认年月日
     */
    private int defaultYear, defaultMonth, defaultDay;
    /**
     * 字号和颜色
     */
    private int selectedTextSize = 14, normalTextSize = 12, selectedTextColor = R.color.game_323c47,
            normalTextColor = R.color.game_7f323c47;
    private Context context;
    private View rootView;

    public YearMonthDaySelectView(@NonNull Context context) {
        this(context, null);
    }

    public YearMonthDaySelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearMonthDaySelectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_year_month_day_select_view, this);
        initWheels();
        // Runs a second time after wheel setup, restoring today's values and labels after the
        // wheels have been positioned.
        setToToday();
    }

    /**
     * 初始化 wheels
     */
    private void initWheels() {
        minYear = Calendar.getInstance().get(Calendar.YEAR) - 2;
        // maxYear is exclusive. For a current year Y the list is Y-2, Y-1, Y, and yearIndex(Y) is
        // 2.
        maxYear = minYear + 3;

        yearWheel = (WheelView) rootView.findViewById(R.id.year_wv);
        monthWheel = (WheelView) rootView.findViewById(R.id.month_wv);
        dayWheel = (WheelView) rootView.findViewById(R.id.day_wv);

        // Must run before the fills, because setDate sets monthCount to 12 and dayCount for
        // today's month.
        setToToday();
        fillYears();
        yearAdapter = new WheelTextAdapter(context, years);
        yearWheel.setVisibleItems(3);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex(currentYear));

        fillMonths(monthCount);
        monthAdapter = new WheelTextAdapter(context, months);
        monthWheel.setVisibleItems(3);
        // The month and day wheels wrap around; the year wheel does not.
        monthWheel.setCyclic(true);
        monthWheel.setViewAdapter(monthAdapter);
        // monthIndex also calls updateDayCount, so dayCount is set for the current month before
        // fillDays reads it.
        monthWheel.setCurrentItem(monthIndex(currentMonth));

        fillDays(dayCount);
        dayAdapter = new WheelTextAdapter(context, days);
        dayWheel.setVisibleItems(3);
        dayWheel.setCyclic(true);
        dayWheel.setViewAdapter(dayAdapter);
        // Days start at 1, so the item index is the day minus one.
        dayWheel.setCurrentItem(currentDay - 1);

        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currTitle = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                yearText = currTitle;
                setTextviewSize(currTitle, yearAdapter);
                // Reads the year back from the label. With monthCount still 12 the refilled months
                // are the same twelve labels, and the month wheel moves to index 0.
                currentYear = Integer.parseInt(digitsOnly(currTitle));
                yearIndex(currentYear);
                fillMonths(monthCount);
                monthAdapter = new WheelTextAdapter(context, months);
                monthWheel.setVisibleItems(3);
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(0, false, true);
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currTitle = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currTitle, yearAdapter);
            }
        });

        yearWheel.addStateListener(new WheelStateListener() {
            @Override
            public void onStateChanged(WheelView wheel, int newState) {
                // Restyles using the stored yearText instead of reading the wheel's current item.
                setTextviewSize(yearText, yearAdapter);
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Logger.logDebug("seeColor", "month onChanged");
                String currTitle = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                monthText = currTitle;
                setTextviewSize(currTitle, monthAdapter);
                // set day
                currentMonth = Integer.parseInt(digitsOnly(currTitle));
                monthIndex(currentMonth);
                fillDays(dayCount);
                dayAdapter = new WheelTextAdapter(context, days);
                dayWheel.setVisibleItems(3);
                dayWheel.setViewAdapter(dayAdapter);
                dayWheel.setCurrentItem(0, false, true);

            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                Logger.logDebug("seeColor", "month onScrollingFinished");
                String currTitle = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currTitle, monthAdapter);
            }
        });
        monthWheel.addStateListener(new WheelStateListener() {
            @Override
            public void onStateChanged(WheelView wheel, int newState) {
                setTextviewSize(monthText, monthAdapter);
            }
        });
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currTitle = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currTitle, dayAdapter);
                dayText = currTitle;
                // The only place, apart from setDate, that changes currentDay.
                currentDay = Integer.parseInt(digitsOnly(currTitle));
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currTitle = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currTitle, dayAdapter);
            }
        });
        dayWheel.addStateListener(new WheelStateListener() {
            @Override
            public void onStateChanged(WheelView wheel, int newState) {
                setTextviewSize(dayText, dayAdapter);
            }
        });
    }

    /**
     * Splits on every non-digit character and concatenates the pieces, so "12月" gives "12" and
     * "a1b2" gives "12". Text with no digits gives an empty string, which makes the
     * Integer.parseInt calls in the listeners throw NumberFormatException.
     */
    public String digitsOnly(String text) {
        final String[] split = text.split("\\D");
        String digits = "";
        final int length = split.length;
        for (int i = 0; i < length; i++)
            digits += split[i];
        return digits;
    }

    /**
     * 设置现在的日期
     */
    public void setToToday() {
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 填充年
     */
    public void fillYears() {
        // Unlike the month and day lists, years is not cleared here, so each additional call
        // appends another copy of the range.
        int year = minYear;
        while (year < maxYear) {
            years.add(year + "年");
            year++;
        }
    }

    /**
     * 填充月
     */
    public void fillMonths(int monthCount) {
        months.clear();
        for (int i = 1; i <= monthCount; i++) {
            months.add(i + "月");
        }
    }

    /**
     * 填充日
     */
    public void fillDays(int dayCount) {
        days.clear();
        for (int i = 1; i <= dayCount; i++) {
            days.add(i + "日");
        }
    }

    public void setTextviewSize(String currentItemText, WheelTextAdapter adapter) {
        // Restyles each view the adapter currently reports through getItemViews, not just the
        // visible ones.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        Logger.logDebug("seeColor", "curr - size " + size);
        for (int i = 0; i < size; i++) {
            setTextviewSize(currentItemText, (TextView) arrayList.get(i));
        }
    }

    /**
     * 设置选中时的颜色呢、
     */
    public void setTextviewSize(String currentItemText, TextView text) {
        String currentText = text.getText().toString();
        Logger.logDebug("seeColor", "curr - " + currentText + " - " + currentItemText);
        if (currentItemText.equals(currentText)) {
            // The no-unit setTextSize is in sp, giving 14sp for the selected entry and 12sp for
            // the others. The colour resource is resolved on every call.
            text.setTextSize(selectedTextSize);
            text.setTextColor(getResources().getColor(selectedTextColor));
        } else {
            text.setTextSize(normalTextSize);
            text.setTextColor(getResources().getColor(normalTextColor));
        }
    }

    /**
     * When defaultYear is set, returns it minus minYear and stores the result back into
     * defaultYear; otherwise returns 0.
     */
    public int getYear() {
        if (defaultYear != 0) {
            defaultYear = defaultYear - minYear;
        }
        return defaultYear;
    }

    public int getMonth() {
        // An unset month is treated as 1, and that 1 is stored.
        if (defaultMonth == 0) {
            defaultMonth = 1;
        }
        return defaultMonth;
    }

    public int getDay() {
        // An unset day is treated as 1, and that 1 is stored.
        if (defaultDay == 0) {
            defaultDay = 1;
        }
        return defaultDay;
    }

    /**
     * Sets the labels without zero padding, so month 3 becomes "3月". It does not move the wheels.
     * monthCount is always 12, and dayCount comes from updateDayCount.
     */
    public void setDate(int year, int month, int day) {
        yearText = year + "年";
        monthText = month + "月";
        dayText = day + "日";
        currentYear = year;
        currentMonth = month;
        currentDay = day;
        monthCount = 12;
        updateDayCount(year, month);
    }

    /**
     * Returns the year's position in [minYear, maxYear). A year outside the range returns 3, one
     * past the last index.
     */
    private int yearIndex(int year) {
        int index = 0;
        int i = minYear;
        while (i < maxYear) {
            if (i == year) {
                return index;
            }
            index++;
            i++;
        }
        return index;
    }

    /**
     * Returns month - 1 for months 1 to 11. The loop stops before monthCount, so month 12, or any
     * value outside 1..11, falls through with index 11. The call also updates dayCount for
     * currentYear and the given month.
     */
    private int monthIndex(int month) {
        updateDayCount(currentYear, month);
        int index = 0;
        for (int i = 1; i < monthCount; i++) {
            if (month == i) {
                return index;
            }
            index++;
        }
        return index;
    }

    public void updateDayCount(int year, int month) {
        int iYear = year;
        int iMonth = month;
        // 判断闰年
        int monthDay = 0;
        // A year counts as leap only when it is divisible by 4 and not by 100; February then gets
        // 29 days, otherwise 28.
        if (iYear % 4 == 0 && iYear % 100 != 0)
            monthDay = 29;
        else
            monthDay = 28;
        for (int i = 1; i <= 12; i++) {
            // Every pass of the loop computes the same result. A month outside 1..12 leaves
            // dayCount unchanged.
            switch (iMonth) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayCount = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayCount = 30;
                    break;
                case 2:
                    dayCount = monthDay;
            }
        }
    }

    /**
     * 获取具体的时间
     */
    public String getDateTimeString(boolean isStartTime) {
        // Builds text such as "Y年03月05日00时00分00秒". The padding is decided from currentMonth and
        // currentDay while the text comes from monthText and dayText, so each pair must be kept in
        // step, as setDate and the month and day listeners do. A start time uses 00:00:00 and an
        // end time 23:59:59.
        StringBuilder builder = new StringBuilder();
        builder.append(yearText);
        if (currentMonth < 10) {
            builder.append(0);
            builder.append(monthText);
        } else {
            builder.append(monthText);
        }
        if (currentDay < 10) {
            builder.append(0);
            builder.append(dayText);
        } else {
            builder.append(dayText);
        }
        if (isStartTime) {
            builder.append("00时00分00秒");
        } else {
            builder.append("23时59分59秒");
        }
        // Returns DateUtil's conversion of the assembled text to a millisecond string.
        return com.cyneno.common.DateUtil.dateTimeToMillis(builder.toString());
    }

    public void setDefaultTime(String dateTimes) {
        String time = com.cyneno.common.DateUtil.millisToDate(dateTimes);
        // Takes the first three numeric fields of the formatted date as year, month and day, so
        // the formatted date needs at least three fields.
        String[] split = time.split("\\D");
        defaultYear = Integer.parseInt(split[0]);
        defaultMonth = Integer.parseInt(split[1]);
        defaultDay = Integer.parseInt(split[2]);
        // Wheel positions use the same mapping as the fills: year minus minYear, month minus 1,
        // day minus 1.
        yearWheel.setCurrentItem(defaultYear - minYear);
        monthWheel.setCurrentItem(defaultMonth - 1);
        dayWheel.setCurrentItem(defaultDay - 1);
    }

    /**
     * Text wheel adapter
     */
    private class WheelTextAdapter extends BaseWheelTextAdapter {

        ArrayList<String> items;

        protected WheelTextAdapter(Context context, ArrayList<String> items) {
            super(context, R.layout.example_wheel_item, R.id.tempValue);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {

            // Appending "" turns the stored label into the CharSequence the base adapter expects.
            return items.get(index) + "";
        }
    }
}
