/*
 * Pairs a display title with the click listener to run for it.
 */
package com.cyneno.common;

import android.view.View;

public class ActionItem {

	public String title;
	public View.OnClickListener clickListener;
}
