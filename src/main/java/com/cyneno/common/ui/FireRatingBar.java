/*
 * A RatingBar whose setRating can adjust fractional ratings for custom star and gap widths. Once
 * both widths are positive, setRating maps the fractional part onto the star's share of each
 * star-plus-two-gaps slot. Whole ratings, zero and an unset width pair pass through unchanged.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class FireRatingBar extends RatingBar {
	private double starWidth = 0;//星星位图宽度
	private double spaceWidth = 0;//星星之间的间距
	private double starRatio = 0;//经过计算的星星对应的评分
	private double spaceRatio = 0;//经过计算的空格对于的评分

	public FireRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FireRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FireRatingBar(Context context) {
		super(context);
		init();
	}

	private void init() {
	}

	/**
	 * 设置星星的宽度，和星星之间的间隔
	 * @param starWidth 星星的宽度
	 * @param spaceWidth 星星之间的间隔
     */
	public void setStarWidthAndSpaceWidth(int starWidth, int spaceWidth) {
		this.starWidth = starWidth;
		this.spaceWidth = spaceWidth;
		// this.starWidth is a double, so the division is done in floating point. Example: star 20,
		// space 5 gives 20/30 ≈ 0.667 and 5/30 ≈ 0.167.
		this.starRatio = (this.starWidth)/(starWidth+spaceWidth * 2);
		this.spaceRatio = (this.spaceWidth)/(starWidth+spaceWidth * 2);
	}

	/**
	 * 重写父类RatingBar的方法，如果有自定义的星星间隔需求，使用重写方法。
	 * @param rating
     */
	@Override
	public void setRating(float rating) {
		if(rating == 0){
			super.setRating(0);
			return;
		}
		// Until setStarWidthAndSpaceWidth has set two positive widths, the rating is passed on as
		// given.
		if(spaceWidth <= 0 || starWidth <= 0){
			super.setRating(rating);
		}else{
			double rDouble = rating;
			double num1 = Math.floor(rDouble);//获取整数个数

			rDouble = rDouble - num1;
			double rDouble1 = 0;

			if(rDouble > 0){//如果有小数
				// With the example ratios, 3.25 becomes 0.25 × 0.667 + 0.167 + 3 ≈ 3.33, while 3.5
				// stays 3.5.
				rDouble1 = rDouble * starRatio + spaceRatio + num1;
			}else{
				rDouble1 = num1;
			}

			super.setRating((float)rDouble1);
		}
	}
}
