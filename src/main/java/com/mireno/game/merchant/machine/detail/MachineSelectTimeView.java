/*
 * A 56dp-high white horizontal bar holding a radio group with two choices, current month and last
 * month. A check change stores the choice in currTimeMethod and then calls the registered
 * OnTimeChangeListener if one is set, and callers read the choice back through getCurrTimeMethod.
 */
package com.mireno.game.merchant.machine.detail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.TimeSelectView;
import com.cyneno.common.ToastUtil;

/**
 * 选择显示的时间选择框
 * 本月|上月
 */

public class MachineSelectTimeView extends LinearLayout {

    private RadioGroup timeGroup;
    private RadioButton currMonthButton;
    private RadioButton lastMonthButton;
    private View rootView;
    /**
     * 0 while the current month is selected, 1 while the last month is selected.
     */
    private int currTimeMethod = 0;
    /**
     * Optional; notifyTimeChanged does nothing while it is null.
     */
    private TimeSelectView.OnTimeChangeListener changeListener;

    public MachineSelectTimeView(Context context) {
        this(context, null);
    }

    public MachineSelectTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MachineSelectTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        // Height is 56dp converted to pixels, e.g. 112px at a density of 2.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ToastUtil.dip2px(context, 56)));
        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_machine_select_time, this, true);
        bindViews();
    }

    private void bindViews() {
        timeGroup = (RadioGroup) rootView.findViewById(R.id.rg_time_select);
        currMonthButton = (RadioButton) findViewById(R.id.rb_curr_month);
        lastMonthButton = (RadioButton) findViewById(R.id.rb_last_month);
        timeGroup.setOnCheckedChangeListener(checkedListener);

    }

    /**
     * Read by callers inside onTimeChanged to learn the chosen month; it stays 0 until a radio
     * button check changes.
     */
    public int getCurrTimeMethod() {
        return currTimeMethod;
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // Both choices record the selection in currTimeMethod, then notify the listener.
            switch (checkId) {
                case R.id.rb_curr_month:
                    //本月
                    currTimeMethod = 0;
                    notifyTimeChanged();
                    break;
                case R.id.rb_last_month:
                    //上月
                    currTimeMethod = 1;
                    notifyTimeChanged();
                    break;
            }
        }
    };

    private void notifyTimeChanged() {
        if (changeListener != null) {
            changeListener.onTimeChanged();
        }
    }

    public void setDefaultSelectTime(int hour) {

    }


    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setOnBtnChangeListener(TimeSelectView.OnTimeChangeListener listener) {
        this.changeListener = listener;
    }
}
