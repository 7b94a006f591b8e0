/*
 * Shows an icon and a note by inflating layout_no_data into this LinearLayout. setNote and setIcon
 * replace the text and the image.
 */
package com.mireno.game.merchant.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class MerchantNoDataView extends LinearLayout {

    private TextView noteView;
    private ImageView iconView;

    public MerchantNoDataView(Context context) {
        super(context);
        initViews();
    }

    public MerchantNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MerchantNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Only usable on Lollipop and newer, where LinearLayout has the four-argument constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MerchantNoDataView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews(){
        // Every constructor calls this, so noteView and iconView are set whether the view comes
        // from code or XML. Attaching to this makes the inflated children the layout's own.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_no_data, this, true);
        noteView = (TextView) root.findViewById(R.id.note);
        iconView = (ImageView) root.findViewById(R.id.icon);
    }

    public void setNote(String note){
        noteView.setText(note);
    }

    public void setIcon(int resId){
        iconView.setImageResource(resId);
    }
}
