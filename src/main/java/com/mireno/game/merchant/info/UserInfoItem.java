/*
 * A compound row view inflated from item_user_info, with an icon, a main label and a trailing next
 * label. Each part is styled from XML attributes read by position from the UserInfoItem styleable.
 * A zero attribute value counts as unset, so the matching default stays. A missing icon is removed
 * with GONE, while a missing label keeps its space through INVISIBLE. setLabel and setNextLabel
 * change the texts at runtime, and blank next text hides that view without clearing its old text.
 */
package com.mireno.game.merchant.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.StringUtil;
import com.cyneno.common.ToastUtil;

public class UserInfoItem extends LinearLayout {
 	private Context context;
 	private TextView labelView;
 	private TextView nextLabelView;
 	
	/**
	 * This is the only constructor, so the view can only be created from an XML layout.
	 */
	public UserInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	private void init(AttributeSet attrs){
		LayoutInflater.from(context).inflate(R.layout.item_user_info, this);
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		labelView = (TextView) findViewById(R.id.label);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItem);
		// Attributes are read by index.
		int iconRes = typedArray.getResourceId(0, 0);
		int labelRes = typedArray.getResourceId(1, 0);
		int color = typedArray.getResourceId(3, 0);
		float px = typedArray.getDimensionPixelSize(4, 0);
		// Index 2 is the bold flag; it is read after indexes 3 and 4 but applies to the same
		// label.
		boolean isBold = typedArray.getBoolean(2, false);
		float marginLabelLeft = typedArray.getDimensionPixelSize(5, 0);
		if(iconRes > 0){
			iconView.setVisibility(View.VISIBLE);
			iconView.setImageResource(iconRes);
		}else{
			iconView.setVisibility(View.GONE);
		}	
		if(labelRes > 0){
			labelView.setText(labelRes);
			labelView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the label's space, so the next label stays in place.
			labelView.setVisibility(View.INVISIBLE);
		}
		if(isBold){
			labelView.getPaint().setFakeBoldText(true);
		}
		if(color > 0){
			labelView.setTextColor(context.getResources().getColor(color));
		}
		if(px > 0){
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
		if(marginLabelLeft > 0){
			// Width 0 with weight 1 lets the label share the leftover space by weight, while the
			// margin shifts it right.
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.setMargins((int)marginLabelLeft, 0 , 0, 0);
			labelView.setLayoutParams(lp);
		}
		initNextLabel(typedArray);
 	}
	
	private void initNextLabel(TypedArray typedArray){
		nextLabelView = (TextView) findViewById(R.id.next_label);
		int nextColor = typedArray.getResourceId(7, 0);
		float nextPx = typedArray.getDimensionPixelSize(8, 0);
		int bgId = typedArray.getResourceId(6, 0);
		int nextLabelRes = typedArray.getResourceId(9, 0);
		// Uses the resource text, or "" when index 9 is unset, which setNextLabel treats as blank
		// and hides.
		setNextLabel(nextLabelRes > 0 ? context.getString(nextLabelRes) : "");
 		if(nextColor > 0){
			nextLabelView.setTextColor(context.getResources().getColor(nextColor));
		}
		if(nextPx > 0){
			nextLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextPx);
		} 
		if(bgId > 0){
			nextLabelView.setBackgroundResource(bgId);
		}
	}
	
	
	public void setNextLabelMinSize(float dp){  
		// The dp value is converted to pixels by ToastUtil.dp2px before it is applied as the
		// minimum width.
		nextLabelView.setMinWidth(ToastUtil.dp2px(getContext(), dp)); 
	}
	
	public void setNextLabel(String nextText){
		// Blank text only hides the view and keeps the previous text; MainMineFragment relies on
		// "" hiding the badge.
		if(!StringUtil.isBlank(nextText)){
			nextLabelView.setText(nextText);
			nextLabelView.setVisibility(View.VISIBLE);
		}else{
			nextLabelView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setLabel(String text){
		// null is ignored and keeps the current text, while an empty string is shown and makes the
		// label visible.
		if(text == null){
			return;
		}
		labelView.setText(text);
		labelView.setVisibility(View.VISIBLE);
	}
}
