/*
 * A support-library ListPopupWindow subclass that only passes its context to the parent
 * constructor.
 */
package com.wq.photo.widget;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;

public class CustomListPopupWindow extends ListPopupWindow {

    public CustomListPopupWindow(Context context) {
        super(context);
    }
}
