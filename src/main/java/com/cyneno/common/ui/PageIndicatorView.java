/*
 * Holds a row of page indicator images for a ViewPager, built by setIndicatorNum; setCurrentIndex
 * marks one as selected and clears the rest.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneno.common.R;

/**
 * @Description: 用于ViewPager的页面指示器
 *
 */
public class PageIndicatorView extends LinearLayout {
	
	private Context context;
	private ImageView[] indicators;
	
	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * 根据所要展示的页数，设置指示器个数
	 * @param indicatorNum
	 */
	public void setIndicatorNum(int indicatorNum){
		
		// Counts below 1 are ignored, and the indicators already shown stay.
		if (indicatorNum < 1){//页数大于0
			return;
		}
		removeAllViews();//移除所有指示器
		
		indicators = new ImageView[indicatorNum];//初始化页面指示器
		
		for (int i=0 ; i<indicatorNum; i++){
			
			ImageView view = new ImageView(context);
			// These params are replaced by the WRAP_CONTENT params passed to addView below.
			view.setLayoutParams(new LayoutParams(10, 10));
			indicators[i] = view;
			
			indicators[i].setImageResource(R.drawable.fire_pageview_indicate);
			//生成页面指示器，并添加到容器中
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The margins are raw pixel values, not dip.
			params.leftMargin = 5;
			params.rightMargin = 5;
			addView(view, params);
		}
	}
	
	/**
	 * 显示当前页面
	 * @param index
	 */
	public void setCurrentIndex(int index){
		if (index < 0){
			return;
		}
		for (int i = 0; i < indicators.length; i++) {
			// The index wraps modulo the count, so with 3 indicators an index of 4 selects the
			// second.
			if (i == index%indicators.length) {
				indicators[index%indicators.length].setSelected(true);
			} else {
				indicators[i].setSelected(false);
			}
		}
	}

}
