/*
 * Full-screen dialog with one OK button that dismisses it by default; setOkListener swaps in the
 * caller's listener and returns the dialog for chaining.
 */
package com.mireno.game.merchant.salesperson;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class SalesPersonDialog extends Dialog {

    private TextView okButton;

    public SalesPersonDialog(@NonNull Context context) {
        super(context, (R.style.Dialog_Fullscreen));
        setContentView(R.layout.dailog_salesperson_layout);

        okButton = (TextView) findViewById(R.id.btn_ok);

        // dismissListener is set by a field initializer, which runs before this constructor body,
        // so it is already non-null here.
        okButton.setOnClickListener(dismissListener);
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SalesPersonDialog.this.dismiss();
        }
    };

    /**
     * Replaces the default dismiss listener, so the given listener must dismiss the dialog itself.
     */
    public SalesPersonDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }
}
