/*
 * Note holder variant whose sub-note is always visible and serves as styled, optionally clickable
 * text with a compound icon. The constructor shows the sub-note and setSubNote only sets text, so
 * empty text keeps the view visible instead of hiding it. The style methods pair an optional icon
 * with a color and a text size in sp.
 */
package com.mireno.game.merchant.base.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.ToastUtil;

public class TextItemHolder extends NoteViewHolder {
    private Context context;

    public static final int SUB_NOTE_ID = R.id.sub_note;

    public TextItemHolder(Context context, View root) {
        super(root);
        this.context = context;
        subNoteText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSubNote(String subNote) {
        subNoteText.setText(subNote);
    }

    public void setIconAndTextStyle(int icon, int color, int textSize) {
        // Resource ids are positive, so 0 or less means no icon, and any icon set earlier stays.
        if (icon > 0) {
            setCompoundIcon(icon, true);
        }

        subNoteText.setTextColor(context.getResources().getColor(color));
        subNoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setIconAndTextColorList(int icon, ColorStateList colorStateList, int textSize) {
        if (icon > 0) {
            setCompoundIcon(icon, true);
        }

        subNoteText.setTextColor(colorStateList);
        subNoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setCompoundIcon(int icon, boolean left) {
        Drawable iconDraw = context.getResources().getDrawable(icon);
        // setCompoundDrawables draws with the bounds it is given, so they are set to the
        // drawable's minimum size; a 5dp gap separates icon and text.
        iconDraw.setBounds(0, 0, iconDraw.getMinimumWidth(), iconDraw.getMinimumHeight());

        if (left) {
            subNoteText.setCompoundDrawables(iconDraw, null, null, null);
        } else {
            subNoteText.setCompoundDrawables(null, null, iconDraw, null);
        }

        subNoteText.setCompoundDrawablePadding(ToastUtil.dip2px(context, 5.0F));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        subNoteText.setClickable(true);
        subNoteText.setOnClickListener(clickListener);
    }

    public TextView getTextView() {
        return subNoteText;
    }
}
