/*
 * A dialog in the FireDialog_Outside style that shows one image, set through setImageRes, and
 * closes when its dismiss button is tapped.
 */
package com.mireno.game.merchant.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.mireno.game.merchant.R;

public class WhyDialog extends Dialog {

    private ImageView imageView;

    public WhyDialog(@NonNull Context context) {
        super(context, R.style.FireDialog_Outside);
        setContentView(R.layout.dialog_why);

        // Looked up once here; setImageRes relies on note_img existing in dialog_why.
        imageView = (ImageView) findViewById(R.id.note_img);
        findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageRes(int res) {
        imageView.setImageResource(res);
    }
}
