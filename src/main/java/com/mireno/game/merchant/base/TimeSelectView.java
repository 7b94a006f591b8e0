/*
 * Compound view with a radio group of four date-range choices. It keeps startTime and endTime in
 * epoch milliseconds and notifies a single OnTimeChangeListener whenever they change. The
 * seven-day, thirty-day and this-month buttons compute the range directly in the checked-change
 * listener. The custom button opens a TimeRangeDialog; its OK handler stores the picked range and
 * posts a message, and the handler then relabels the custom button and saves the range in its
 * tags, which seed the dialog the next time it opens. Set the listener before calling
 * setDefaultSelectTime, otherwise the first range computed by that call is not reported.
 */
package com.mireno.game.merchant.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mireno.game.merchant.R;
import com.cyneno.common.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectView extends LinearLayout {
    /**
     * 7日
     */
    public static final int SEVEN_DAY = 2;
    /**
     * 30日
     */
    public static final int THIRTY_DAY = 3;
    /**
     * 本月
     */
    public static final int THIS_MONTH = 4;
    /**
     * 自定义时间
     */
    public static final int USER_DEFINED = 5;
    /**
     * Only message code handled by updateHandler; it triggers refreshTimeLabel.
     */
    private static final int MSG_UPDATE_TIME = 1;
    private Context context;
    private RadioGroup timeRadioGroup;
    private RadioButton thirtyDayButton, thisMonthButton, userDefinedButton, sevenDayButton;
    private Calendar calendar;
    private TimeRangeDialog timeRangeDialog;
    /**
     * Both stay 0 until a choice is made. refreshTimeLabel treats the pair 0/0 as no range.
     */
    private long startTime = 0, endTime = 0;
    private View rootView;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * UI thread. Posting to it makes the relabel run after the OK click handler has returned.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_TIME) {
                refreshTimeLabel();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Each check change restores the normal selector styling on the custom button, which
            // showUserDefinedDialog replaced with the highlighted look.
            userDefinedButton.setBackgroundResource(R.drawable.selector_btn_pay);
            userDefinedButton.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.selector_color_text_808fa3_4da1ff));
            // Hours per day. multiplyAsLong(3600, 1000) gives 3,600,000 ms per hour, so 6 * day
            // hours is 518,400,000 ms.
            long day = 24;
            switch (checkedId) {
                case R.id.rb_seven_day://7日
                    // Going back six days and counting today gives seven calendar days. The value
                    // is then formatted with millisToDate and parsed back with parseDateToMillis
                    // to drop the time of day, leaving local midnight. This relies on millisToDate
                    // producing the yyyy/MM/dd form the parser expects; on a parse failure
                    // parseDateToMillis returns null and Long.valueOf throws.
                    startTime = System.currentTimeMillis() - multiplyAsLong(60 * 60, 1000) * 6 * day;
                    String times = com.cyneno.common.DateUtil.millisToDate(String.valueOf(startTime));
                    startTime = Long.valueOf(parseDateToMillis(times));
                    endTime = System.currentTimeMillis();
                    if (onTimeChangeListener != null) {
                        onTimeChangeListener.onTimeChanged();
                    }
                    break;
                case R.id.rb_thirty_day://30日
                    // Twenty-nine days back plus today makes thirty days. 3,600,000 * 29 * 24 =
                    // 2,505,600,000 ms, which is above the int maximum, so this product must be
                    // computed as a long.
                    startTime = System.currentTimeMillis() - multiplyAsLong(60 * 60, 1000) * 29 * day;
                    String times2 = com.cyneno.common.DateUtil.millisToDate(String.valueOf(startTime));
                    startTime = Long.valueOf(parseDateToMillis(times2));
                    endTime = System.currentTimeMillis();
                    if (onTimeChangeListener != null) {
                        onTimeChangeListener.onTimeChanged();
                    }
                    break;
                case R.id.rb_this_month:// 本月
                    // Resets the Calendar to the current time, then moves it to midnight on the 1st.
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // Start is local midnight on the first of the current month, using the default
                    // time zone of the Calendar created in initViews; end is now.
                    startTime = calendar.getTime().getTime();
                    endTime = System.currentTimeMillis();
                    if (onTimeChangeListener != null) {
                        onTimeChangeListener.onTimeChanged();
                    }
                    break;
                case R.id.rb_user_defined_time:// 自定义
                    // The range does not change here. It changes only when the dialog's OK is
                    // accepted, and then refreshTimeLabel notifies the listener.
                    showUserDefinedDialog();
                    break;
                default:
                    break;
            }
        }
    };
;
    private OnTimeChangeListener onTimeChangeListener;

    public interface OnTimeChangeListener {
        void onTimeChanged();
    }

    /**
     * Writes a label of the form yy-MM-dd至yy-MM-dd on the custom button and stores both bounds as
     * Long tags. It also notifies the listener, so the custom range is reported from here rather
     * than from the checked-change listener.
     */
    private void refreshTimeLabel() {
        // Despite its name, valid is true only when neither bound has been set; in that case
        // nothing is updated.
        boolean valid = startTime == 0 && endTime == 0;
        if (!valid) {
            String startTimeStr = formatShortDate(startTime + "");
            String endTimeStr = formatShortDate(endTime + "");
            userDefinedButton.setText(startTimeStr + "至" + endTimeStr);
            userDefinedButton.setTag(R.id.tag_time_select_start_time, startTime);
            userDefinedButton.setTag(R.id.tag_time_select_end_time, endTime);
            if (onTimeChangeListener != null) {
                onTimeChangeListener.onTimeChanged();
            }
        }
    }

    /**
     * Splits millisToDate's output on '/', keeps only the last two characters of the first segment
     * and joins the segments with '-'. For example, segments "abcd", "ef", "gh" become "cd-ef-gh".
     * Input with no '/' yields its last two characters followed by "-".
     */
    private String formatShortDate(String times) {
        String dataTime = com.cyneno.common.DateUtil.millisToDate(times);
        StringBuilder builder = new StringBuilder();
        String[] split = dataTime.split("/");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                String temp = split[i];
                builder.append(temp.substring(temp.length() - 2));
                builder.append("-");
            } else if (i == split.length - 1) {
                builder.append(split[i]);
            } else {
                builder.append(split[i]);
                builder.append("-");
            }
        }
        return builder.toString();
    }

    public TimeSelectView(Context context) {
        this(context, null);
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this view as the root attaches the layout as its children and returns
        // this view, so findViewById on rootView and on this find the same buttons.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_time_select_view, this);
        initViews();
    }

    private void initViews() {
        timeRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_time_select);
        sevenDayButton = (RadioButton) findViewById(R.id.rb_seven_day);
        thirtyDayButton = (RadioButton) findViewById(R.id.rb_thirty_day);
        thisMonthButton = (RadioButton) findViewById(R.id.rb_this_month);
        userDefinedButton = (RadioButton) findViewById(R.id.rb_user_defined_time);
        calendar = Calendar.getInstance();
        // Installed only after all four buttons are looked up, because the listener dereferences
        // userDefinedButton on every change.
        timeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }
    /**
     * 乘法，用 BigDecimal 计算后转为 long
     */
    public static long multiplyAsLong(int num1, int num2) {
        BigDecimal num1Big = new BigDecimal(Double.valueOf(num1));
        BigDecimal num2Big = new BigDecimal(Double.valueOf(num2));
        return num1Big.multiply(num2Big).longValue();
    }

    /**
     * Parses yyyy/MM/dd in the default time zone and returns midnight of that day as a millisecond
     * string. On any parse failure it prints the exception and returns null.
     */
    public static String parseDateToMillis(String dateStr) {
        String timeLong = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            timeLong = String.valueOf(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeLong;
    }

    /**
     * 设置默认选中时间
     */
    public void setDefaultSelectTime(int defaultSelectTime) {
        // setChecked fires the group listener only when the checked state actually changes, so
        // passing the choice that is already checked computes nothing. Any unknown value falls
        // back to thirty days, and USER_DEFINED opens the dialog immediately.
        switch (defaultSelectTime) {
            case SEVEN_DAY:
                sevenDayButton.setChecked(true);
                break;
            case THIRTY_DAY:
                thirtyDayButton.setChecked(true);
                break;
            case THIS_MONTH:
                thisMonthButton.setChecked(true);
                break;
            case USER_DEFINED:
                userDefinedButton.setChecked(true);
                break;
            default:
                thirtyDayButton.setChecked(true);
                break;
        }
    }

    private void showUserDefinedDialog() {
        // A new dialog is built on every open. It is first seeded with now/now and is overwritten
        // below by the last accepted custom range, if there is one.
        timeRangeDialog = new TimeRangeDialog(context);
        initDialogTime();
        timeRangeDialog.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = Long.parseLong(timeRangeDialog.getStartTime());
                endTime = Long.parseLong(timeRangeDialog.getEndTime());
                // The range is accepted only when the end is strictly after the start. Equal or
                // reversed bounds show a hint toast and keep the dialog open.
                if (endTime > startTime) {
                    updateHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                    timeRangeDialog.dismiss();
                } else {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.game_time_select_hint));
                }
            }
        }).setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeRangeDialog.dismiss();
            }
        }).show();

        // The tags exist only after refreshTimeLabel has accepted a custom range, so the first
        // open keeps the now/now defaults.
        if (userDefinedButton.getTag(R.id.tag_time_select_start_time) != null) {
            setDialogTime(String.valueOf(userDefinedButton.getTag(R.id.tag_time_select_start_time)), String.valueOf(userDefinedButton.getTag(R.id.tag_time_select_end_time)));
        }
        userDefinedButton.setClickable(true);
        // Unchecking the custom button lets a later tap check it again, which fires the listener
        // and reopens the dialog. The highlight background marks it as the active choice until
        // another button changes the selection.
        userDefinedButton.setChecked(false);
        userDefinedButton.setBackgroundResource(R.drawable.shap_e0eefd_circular_4dp);
        userDefinedButton.setTextColor(android.support.v4.content.ContextCompat.getColorStateList(context, R.color.game_4da1ff));
        timeRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 初始化 dialog 时间数据
     */
    private void initDialogTime() {
        String currentTime = String.valueOf(System.currentTimeMillis());
        timeRangeDialog.setDefaultTimes(currentTime, currentTime);
    }

    private void setDialogTime(String startTime, String endTime) {
        timeRangeDialog.setDefaultTimes(startTime, endTime);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnBtnChangeListener(OnTimeChangeListener onBtnChangeListener)
    {
        this.onTimeChangeListener = onBtnChangeListener;
    }

    /**
     * Returns 0 until a range has been chosen.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
