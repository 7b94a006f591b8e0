/*
 * Builds a text row by inflating common_next_item into this LinearLayout and filling its title and
 * next-title text views from optional string resource attributes. setDesc and setNextTitle update
 * the row later, and setNextTitle can fall back to the attribute text.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneno.common.R;
import com.cyneno.common.StringUtil;

/**
 * 文字导航
 */
public class NextRowItem extends LinearLayout{
	
	private TextView titleView;
	private TextView descView;
	private TextView nextTitleView;
	/**
	 * Kept after construction so setNextTitle can restore the attribute text when given a blank
	 * string.
	 */
	private int nextTitleResId;
	
	public NextRowItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	    // The layout is inflated into this view before initViews runs, because the findViewById
	    // lookups depend on it.
	    LayoutInflater.from(context).inflate(R.layout.common_next_item, this);
		initViews(context, attrs);
	}
	
	/**
	 * 初始化各个View
	 */
	private void initViews(Context context, AttributeSet attrs){

		titleView = (TextView)findViewById(R.id.title);
		descView = (TextView)findViewById(R.id.desc);
		nextTitleView = (TextView)findViewById(R.id.next_title);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NextRowItem);
		nextTitleResId = a.getResourceId(R.styleable.NextRowItem_next_title, 0);
		int mainTitleResId = a.getResourceId(R.styleable.NextRowItem_main_title, 0);
		
		// A resource id of 0 means the attribute was not set, so the layout's own text is left as
		// it is.
		if (mainTitleResId > 0){
			titleView.setText(context.getResources().getText(mainTitleResId));
		}
		if (nextTitleResId > 0){
			nextTitleView.setText(context.getResources().getText(nextTitleResId));
		}
	}
	
	/**
	 * 设置描述文字
	 * @param desc
	 */
	public void setDesc(String desc){
		
		// A null description is ignored, while an empty string clears the text.
		if (desc == null){
			return;
		}
		descView.setText(desc);
	}
	
	public void setNextTitle(String nextTitle){
		
		// Blank input falls back to the attribute resource if there is one. Only the non-blank
		// path sets visibility to VISIBLE.
		if (!StringUtil.isBlank(nextTitle)){
			nextTitleView.setText(nextTitle);
			nextTitleView.setVisibility(View.VISIBLE);
		} else if (nextTitleResId > 0) {
			nextTitleView.setText(nextTitleResId);
		}
	}

}
