/*
 * Shows a dialog holding one wheel of year labels around the current year and keeps the chosen
 * label in selectedYear. Construction inflates the layout, fills 100 labels into a YearAdapter,
 * puts the wheel on the current year and then attaches the listeners. On each item change and at
 * the end of each scroll, highlightItem restyles the adapter's item views by comparing their text
 * with the current item's label.
 */
package com.cyneno.common.ui.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneno.common.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @TODO 显示年数
 */
public class YearPickerDialog extends Dialog {

    private WheelView wheelView;
    private Context context;
    private YearAdapter adapter;
    private String selectedYear;
    private ArrayList<String> years = new ArrayList<String>();
    private int selectedIndex = 0;
    /**
     * Sizes given to TextView.setTextSize: the first for the view showing the current label, the
     * second for every other view.
     */
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;

    /**
     * The layout goes into this Dialog's own window.
     */
    public YearPickerDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.example_wheel, null);
        setContentView(view);
        wheelView = (WheelView) view.findViewById(R.id.year_wv);
        setupWheels();
    }

    /**
     * 设置数据
     */
    private void setupWheels() {
        populateYears();
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The label text, including its year suffix, is what highlightItem compares with
                // each item view's text.
                String selectedItem = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(selectedItem, adapter);
                // selectedYear keeps the full label with its suffix, not a bare year number.
                selectedYear = "" + years.get(wheel.getCurrentItem());
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selectedItem = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightItem(selectedItem, adapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }
        });

    }

    /**
     * 加载年
     */
    private void populateYears() {
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        years.clear();
        // Indices 0 to 99 give 100 labels, from the current year minus 30 to the current year plus
        // 69, so the current year always lands at index 30.
        for (int i = 0; i <= 99; i++) {
            int varItem = (nowYear - 30 + i);
            years.add(varItem + "年");
            if (nowYear == varItem) {
                selectedIndex = years.size() - 1;
            }
        }
        adapter = new YearAdapter(context, years, selectedIndex, selectedTextSize, normalTextSize);
        // Five rows are visible and the wheel starts on the current year; selectedYear is set here
        // so it has a value before any change event.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(selectedIndex);
        selectedYear = years.get(selectedIndex);
    }

    /**
     * @param selectedValue 当前选中的值
     * @param yearAdapter 显示列表的适配器
     * @TODO 改变选中时的字体大小和颜色
     */
    public void highlightItem(String selectedValue, YearAdapter yearAdapter) {
        ArrayList<View> itemsView = yearAdapter.getItemViews();
        int allViewcount = itemsView.size();
        // A view whose text equals selectedValue gets the selected size and color, and every other
        // view gets the normal ones, so the previous selection reverts.
        for (int i = 0; i < allViewcount; i++) {
            TextView tv1 = (TextView) itemsView.get(i);
            String itemValue = tv1.getText().toString();
            if (selectedValue.equals(itemValue) == true) {
                tv1.setTextSize(selectedTextSize);
                tv1.setTextColor(context.getResources().getColor(android.R.color.holo_purple));
            } else {
                tv1.setTextSize(normalTextSize);
                tv1.setTextColor(context.getResources().getColor(android.R.color.holo_blue_dark));
            }
        }

    }

    /**
     * Text adapter over the dialog's years list that passes the item layout and the tempValue text
     * view id to the base class, which fills in each label.
     */
    private class YearAdapter extends adapter.BaseWheelTextAdapter {
        ArrayList<String> items;

        protected YearAdapter(Context context, ArrayList<String> items, int currentIndex, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.example_wheel_item, R.id.tempValue);
            this.items = items;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count comes from the shared list, so it follows any change that populateYears
            // makes to years.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }
}
