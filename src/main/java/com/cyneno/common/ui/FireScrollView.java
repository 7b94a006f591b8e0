/*
 * A ScrollView that passes every scroll position change to one optional listener, after the
 * ScrollView has handled it. Only the XML-inflation constructor exists.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FireScrollView extends ScrollView {

	public static abstract interface OnScrollChangedListener {
		public abstract void onScrollChanged2(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener scrollListener;

	public void setScrollChangedListener(OnScrollChangedListener listener) {
		scrollListener = listener;
	}

	public FireScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The values are passed unchanged: new horizontal, new vertical, old horizontal, old
		// vertical.
		if (scrollListener != null) {
			scrollListener.onScrollChanged2(l, t, oldl, oldt);
		}
	}
}
