/*
 * Wraps a row view holding a main note and a sub-note, finding both TextViews once in the
 * constructor and exposing setters for their text, color and icon and for the row's visibility and
 * background. Methods on the main note and the row check for null and do nothing after release()
 * or when the holder was built from a null view. Methods on the sub-note and the resource lookups
 * use the fields directly, so they need a live holder.
 */
package com.mireno.game.merchant.base.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mireno.game.merchant.R;

public class NoteViewHolder {
    private View rootView;
    private TextView noteText;
    protected TextView subNoteText;

    /**
     * A null root leaves every field null, which turns the guarded setters into no-ops.
     */
    public NoteViewHolder(View rootView) {
        if (rootView != null) {
            this.rootView = rootView;
            this.noteText = (TextView) rootView.findViewById(R.id.note);
            this.subNoteText = (TextView) rootView.findViewById(R.id.sub_note);
        }
    }

    public void setNote(String note) {
        if (noteText != null) {
            noteText.setText(note);
            noteText.postInvalidate();
        }
    }

    /**
     * textColorRes is a color resource id for the note text.
     */
    public void setTextColorRes(int textColorRes) {
        if (noteText != null) {
            noteText.setTextColor(rootView.getContext().getResources().getColor(textColorRes));
        }
    }

    public void setSubNote(String subNote) {
        // Null or empty text hides the sub-note with GONE, so it takes no space in the layout; any
        // non-empty text shows it again.
        if (!TextUtils.isEmpty(subNote)) {
            subNoteText.setText(subNote);
            subNoteText.setVisibility(View.VISIBLE);
        } else {
            subNoteText.setVisibility(View.GONE);
        }
    }

    public void styleSubNote(float textSize, int textColorRes) {
        subNoteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        subNoteText.setTextColor(rootView.getContext().getResources().getColor(textColorRes));
    }

    public void setSubNoteIcon(int iconRes) {
        Drawable iconDraw = rootView.getContext().getResources().getDrawable(iconRes);
        // setCompoundDrawables draws with the bounds it is given, so the icon is sized to its
        // minimum size and placed on the right.
        iconDraw.setBounds(0, 0, iconDraw.getMinimumWidth(), iconDraw.getMinimumHeight());
        subNoteText.setCompoundDrawables(null, null, iconDraw, null);
    }

    public void release() {
        noteText = null;
        rootView = null;
        subNoteText = null;
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void setBackgroundRes(int res) {
        if (rootView != null) {
            rootView.setBackgroundResource(res);
        }
    }
}
