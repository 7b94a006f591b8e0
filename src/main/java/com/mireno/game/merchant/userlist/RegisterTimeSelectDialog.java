/*
 * Full-screen dialog around a YearMonthDaySelectView, with OK and cancel buttons that by default
 * just close it. Callers chain setOkListener and setCancelListener to replace those actions, then
 * call getSelectedTime while handling OK to read the chosen date as a string.
 */
package com.mireno.game.merchant.userlist;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.mireno.game.merchant.base.YearMonthDaySelectView;

public class RegisterTimeSelectDialog extends Dialog {

    private YearMonthDaySelectView startTimeView;
    private TextView okButton;
    private TextView cancelButton;

    private String selectedTime;

    /**
     * setContentView comes first so that bindViews can find the picker and buttons in the layout.
     */
    public RegisterTimeSelectDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dialog_time_select_register);
        bindViews();
        init();
    }

    private void bindViews() {
        startTimeView = (YearMonthDaySelectView) findViewById(R.id.start_time);
        okButton = (TextView) findViewById(R.id.btn_setting_ok);
        cancelButton = (TextView) findViewById(R.id.btn_setting_cancel);

        okButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);


    }

    /**
     * Assigned before the constructor body runs, so bindViews never attaches a null listener.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Replaces the default dismiss listener rather than adding to it, so a caller's OK handler
     * must dismiss the dialog itself. Returns this so the cancel setter and show can be chained.
     */
    public RegisterTimeSelectDialog setOkListener(View.OnClickListener listener){
        this.okButton.setOnClickListener(listener);
        return this;
    }

    public RegisterTimeSelectDialog setCancelListener(View.OnClickListener listener){
        this.cancelButton.setOnClickListener(listener);
        return this;
    }

    public String getSelectedTime() {

        // The string is built from the picker each time this is called, with true passed to
        // getDateTimeString.
        selectedTime = startTimeView.getDateTimeString(true);
        return selectedTime;
    }

    private void init() {

    }

}
