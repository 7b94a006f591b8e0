/*
 * Full-screen dialog with start and end date pickers and OK and Cancel buttons, both of which only
 * dismiss by default. setOkListener and setCancelListener replace that default, so a caller's
 * listener must dismiss the dialog itself. getStartTime and getEndTime read the pickers at call
 * time, passing true for start and false for end.
 */
package com.mireno.game.merchant.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class TimeRangeDialog extends Dialog {
    private YearMonthDaySelectView startTimeView;
    private YearMonthDaySelectView endTimeView;

    private TextView okButton;
    private TextView cancelButton;

    private String startTime;
    private String endTime;

    public TimeRangeDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);

        // The layout must be set before bindViews, since findViewById searches inside it.
        setContentView(R.layout.dailog_time_select);

        bindViews();
        setup();
    }

    private void bindViews() {
        startTimeView = (YearMonthDaySelectView) findViewById(R.id.start_time);
        endTimeView = (YearMonthDaySelectView) findViewById(R.id.end_time);
        okButton = (TextView) findViewById(R.id.btn_setting_ok);
        cancelButton = (TextView) findViewById(R.id.btn_setting_cancel);

        okButton.setOnClickListener(dismissClickListener);
        cancelButton.setOnClickListener(dismissClickListener);
    }

    public TimeRangeDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);

        return this;
    }

    public TimeRangeDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);

        return this;
    }

    public String getStartTime() {
        startTime = startTimeView.getDateTimeString(true);

        return startTime;
    }

    public String getEndTime() {
        endTime = endTimeView.getDateTimeString(false);

        return endTime;
    }

    /**
     * Presets both pickers; it can be called any time after construction, because the views are
     * bound in the constructor.
     */
    public void setDefaultTimes(String startTime, String endTime) {
       startTimeView.setDefaultTime(startTime);
        endTimeView.setDefaultTime(endTime);
    }

    private void setup() {
    }

    /**
     * As a field initializer, this is assigned before the constructor body runs, so bindViews
     * never attaches a null listener.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
