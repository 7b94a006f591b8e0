/*
 * Two cyclic wheels let the user pick a month and a day, and getSelectTime returns the pick as a
 * zero-padded "MM-dd" string. The selection lives in monthText and dayText, which the wheels'
 * change listeners rewrite. monthCount and dayCount size the item lists, and the adapters read
 * those lists directly. A month change recalculates the day count, rebuilds the day list and
 * adapter, and moves the day wheel back to its first item. The scroll, click and change listeners
 * call setTextviewSize to enlarge and recolor the item whose text matches the selection.
 */
package com.mireno.game.merchant.userlist;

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
import com.cyneno.common.DateUtil;
import com.cyneno.common.Logger;
import com.cyneno.common.ui.wheel.OnWheelChangedListener;
import com.cyneno.common.ui.wheel.OnWheelClickedListener;
import com.cyneno.common.ui.wheel.OnWheelScrollListener;
import com.cyneno.common.ui.wheel.WheelView;

import java.util.ArrayList;

import adapter.BaseWheelTextAdapter;

public class MonthDaySelectView extends FrameLayout {
	private String monthText; // 当前月份文字描述
	private String dayText; // 当前日期文字描述

	/**
	 * These are passed to TextView.setTextSize, which reads a plain number as sp.
	 */
	private int selectedTextSize = 14, textSize = 12;// 选中dp
	private int selectedTextColor = R.color.game_323c47;// 选中颜色
	private int textColor = R.color.game_7f323c47;// 默认颜色

	private int month;
	private int day;
	private int monthCount;
	private int dayCount;

	private ArrayList<String> monthItems = new ArrayList<String>();
	private ArrayList<String> dayItems = new ArrayList<String>();

	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * Field initializers run before the constructor body while month and day are still 0, so
	 * getMonth and getDay store and return 1, giving a start of month 1, day 1.
	 */
	private int selectedMonth = getMonth();
	private int selectedDay = getDay();

	private Context context;

	private StringWheelAdapter monthAdapter, dayAdapter;// 适配器

	private View rootView;

	public MonthDaySelectView(@NonNull Context context) {
		this(context, null);
	}

	public MonthDaySelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MonthDaySelectView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// Inflating with this view as root attaches the layout to it, so the wheels are looked up
		// under rootView.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_month_day_select_view, this);
		setupWheels();
		// setupWheels already calls resetToToday; this second call recomputes the same texts and
		// counts and does not move the wheels.
		resetToToday();
	}

	private void setupWheels() {
		monthWheel = (WheelView) rootView.findViewById(R.id.month_wv);
		dayWheel = (WheelView) rootView.findViewById(R.id.day_wv);

		// The counts must exist before the lists are filled: setDate fixes monthCount at 12 and
		// derives dayCount from the selected month.
		resetToToday();
		fillMonths(monthCount);
		monthAdapter = new StringWheelAdapter(context, monthItems);
		monthWheel.setVisibleItems(3);
		monthWheel.setCyclic(true);
		monthWheel.setViewAdapter(monthAdapter);
		// monthIndexOf maps months 1..12 to indexes 0..11, e.g. month 3 gives index 2.
		monthWheel.setCurrentItem(monthIndexOf(selectedMonth));

		fillDays(dayCount);
		dayAdapter = new StringWheelAdapter(context, dayItems);
		dayWheel.setVisibleItems(3);
		dayWheel.setCyclic(true);
		dayWheel.setViewAdapter(dayAdapter);
		// Days are numbered from 1, so the item index is the day minus one.
		dayWheel.setCurrentItem(selectedDay - 1);

		monthWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Logger.logDebug("seeColor", "month onChanged");
				String city = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				monthText = city;
				setTextviewSize(city, monthAdapter);
				// Called so that updateDayCount sets dayCount for the new month; e.g. "2月" gives
				// 2, then 29 days, and fillDays builds "1日" to "29日".
				monthIndexOf(Integer.parseInt(extractDigits(city)));
				// 切换当前月 更新日数据
				fillDays(dayCount);
				// 重置日数据
				dayAdapter = new StringWheelAdapter(context, dayItems);
				dayWheel.setVisibleItems(3);
				dayWheel.setViewAdapter(dayAdapter);
				// On a month change the day moves to item 0, so the previously chosen day is not
				// kept.
				dayWheel.setCurrentItem(0, false, true);// 定位到0
			}
		});

		monthWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				Logger.logDebug("seeColor", "month onScrollingFinished");
				String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, monthAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});

		monthWheel.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Uses the stored monthText rather than the clicked index, so the highlight
				// follows the current selection.
				setTextviewSize(monthText, monthAdapter);
			}
		});

		dayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String scity = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(scity, dayAdapter);
				// dayText is what getSelectTime later reads for the day part.
				dayText = scity;
			}
		});

		dayWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, dayAdapter);
			}

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}
		});

		dayWheel.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				setTextviewSize(dayText, dayAdapter);
			}
		});

	}

	/**
	 * 提取数字
	 */
	public String extractDigits(String str) {
		StringBuilder sb = new StringBuilder();
		// Splitting on each non-digit character and joining the pieces keeps only the digits, e.g.
		// "12月" becomes "12".
		for (String sa : str.split("\\D")) {
			sb.append(sa);
		}
		return sb.toString();
	}

	public void resetToToday() {
		// Uses the stored month and day, which stay 1 until setDefaultTime sets them; only the
		// texts and counts are updated.
		setDate(getMonth(), getDay());
	}

	public void fillMonths(int count) {
		monthItems.clear();
		// Items are numbered from 1 with the 月 suffix; the list is cleared first because the
		// adapter holds this same list object.
		for (int i = 1; i <= count; i++) {
			monthItems.add(i + "月");
		}
	}

	public void fillDays(int count) {
		dayItems.clear();
		for (int i = 1; i <= count; i++) {
			dayItems.add(i + "日");
		}
	}

	public void setTextviewSize(String currentMonth, StringWheelAdapter adapter) {
		// Walks the item views the adapter exposes, so only items it has created are restyled.
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		Logger.logDebug("seeColor", "curr - size " + size);
		TextView textvew = null;
		for (int i = 0; i < size; i++) {
			textvew = (TextView) arrayList.get(i);
			setTextviewSize(currentMonth, textvew);
		}
	}

	/**
	 * 设置选中文字大小
	 */
	public void setTextviewSize(String curriteMonth, TextView textView) {
		String currentText = textView.getText().toString();
		Logger.logDebug("seeColor", "curr - " + currentText + " - " + curriteMonth);
		// Matching is by exact text, so the selection string must carry the same suffix as the
		// items, e.g. "5日".
		if (curriteMonth.equals(currentText)) {
			textView.setTextSize(selectedTextSize);
			textView.setTextColor(getResources().getColor(selectedTextColor));
		} else {
			textView.setTextSize(textSize);
			textView.setTextColor(getResources().getColor(textColor));
		}
	}

	public int getMonth() {
		// 0 means not yet set and is replaced by 1, so callers do not get month 0.
		if (month == 0) {
			month = 1;
		}
		return month;
	}

	public int getDay() {
		if (day == 0) {
			day = 1;
		}
		return day;
	}

	public void setDate(int month, int day) {
		monthText = month + "月";
		dayText = day + "日";
		selectedMonth = month;
		selectedDay = day;
		monthCount = 12;
		// Only the texts, selected values and counts change here; the wheels and item lists are
		// left as they are.
		updateDayCount(selectedMonth);

	}

	private int monthIndexOf(int month) {
		int mIndex = 0;
		updateDayCount(month);
		// The loop stops at monthCount - 1, so month 12 matches nothing and falls through with
		// mIndex 11, which is its index.
		for (int i = 1; i < monthCount; i++) {
			if (month == i) {
				return mIndex;
			} else {
				mIndex++;
			}
		}
		return mIndex;
	}

	/** 根据月份更新日数量 */
	public void updateDayCount(int month) {
		// The result depends only on month: February is given 29 days, and a month outside 1..12
		// leaves dayCount as it was.
		for (int i = 1; i <= 12; i++) {
			switch (month) {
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
				dayCount = 29;
				break;
			}
		}
	}

	/**
	 * 获取日期控件当前选中的时间
	 */
	public String getSelectTime() {
		StringBuilder sb = new StringBuilder();
		// Single-digit numbers are zero-padded, e.g. "3月" and "25日" give "03-25"; parseInt throws
		// if a text holds no digits.
		if (Integer.parseInt(extractDigits(monthText)) < 10) {
			sb.append(0);
			sb.append(extractDigits(monthText));
		} else {
			sb.append(extractDigits(monthText));
		}
		sb.append("-");
		if (Integer.parseInt(extractDigits(dayText)) < 10) {
			sb.append(0);
			sb.append(extractDigits(dayText));
		} else {
			sb.append(extractDigits(dayText));
		}
		return sb.toString();
	}

	/**
	 * 设置默认时间
	 */
	public void setDefaultTime(String strTime) {
		String dateStr = DateUtil.formatDate(strTime);
		// After splitting the formatted date on non-digits, the second and third pieces are taken
		// as month and day.
		String[] arr = dateStr.split("\\D");
		month = Integer.parseInt(arr[1]);
		day = Integer.parseInt(arr[2]);
		monthWheel.setCurrentItem(month - 1);
		// The day wheel is set after the month wheel; if the month change listener fires, it
		// resets the day wheel to item 0, and this call then overrides that.
		dayWheel.setCurrentItem(day - 1);
	}

	/** 适配器 */
	private class StringWheelAdapter extends BaseWheelTextAdapter {
		/**
		 * This is the same list object as monthItems or dayItems, so refilling that list changes
		 * what the adapter returns.
		 */
		ArrayList<String> items;

		protected StringWheelAdapter(Context context, ArrayList<String> items) {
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
			// Returns the stored text, e.g. "4月", which the listeners compare with monthText and
			// dayText.
			return "" + items.get(index);
		}

	}

}
