/*
 * Full-screen dialog that shows the sales partner layout and closes itself when OK is tapped;
 * setOkListener can swap that behaviour and returns the dialog so the call can be chained before
 * show().
 */
package com.mireno.game.merchant.salesperson.partner;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class SalesPartnerDialog extends Dialog {

    private TextView okButton;

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public SalesPartnerDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.dailog_salesperson_partner_layout);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(dismissListener);
    }

    /**
     * Replaces the default dismiss listener instead of adding to it, so a listener passed here
     * must call dismiss() itself if the dialog should close.
     */
    public SalesPartnerDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }
}
