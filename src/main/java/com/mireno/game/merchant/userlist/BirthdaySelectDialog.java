/*
 * Full-screen dialog that wraps a MonthDaySelectView with OK and cancel buttons. Both buttons
 * start out only dismissing the dialog, and callers swap either action through the chainable
 * setters, then read the picked value with getSelectedTime.
 */
package com.mireno.game.merchant.userlist;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class BirthdaySelectDialog extends Dialog {

    private MonthDaySelectView daySelectView;
    private TextView okButton;
    private TextView cancelButton;

    private String selectedTime;

    /**
     * The content view must be set before bindViews, because findViewById searches that layout, so
     * every view field is ready once the constructor returns.
     */
    public BirthdaySelectDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_time_select_brithday);
        bindViews();
        init();
    }

    private void bindViews() {
        daySelectView = (MonthDaySelectView) findViewById(R.id.select_time);
        okButton = (TextView) findViewById(R.id.btn_setting_ok);
        cancelButton = (TextView) findViewById(R.id.btn_setting_cancel);

        okButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindViews attaches it.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * A view keeps one click listener, so this replaces the default dismiss and the new listener
     * must dismiss the dialog itself. Returns this for chaining.
     */
    public BirthdaySelectDialog setOkListener(View.OnClickListener listener){
        this.okButton.setOnClickListener(listener);
        return this;
    }

    public BirthdaySelectDialog setCancelListener(View.OnClickListener listener){
        this.cancelButton.setOnClickListener(listener);
        return this;
    }

    public String getSelectedTime() {

        // Reads the view at call time, so the result reflects the current selection, not a cached
        // one.
        selectedTime = daySelectView.getSelectTime();
        return selectedTime;
    }

    private void init() {

    }

}
