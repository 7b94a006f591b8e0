/*
 * An EditText for passwords with an eye icon as its right compound drawable. An ACTION_UP within
 * 100 px of the right edge flips passwordVisible, then the input type and the icon are updated.
 * When alwaysShowEye is false, a text watcher hides the icon while the field is empty. Both flags
 * default to true, and the icons come from optional drawable attributes.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.cyneno.common.R;

/**
 * @Description: 密码输入框控件
 * 
 */
public class PasswordEditText extends EditText {

	/**
	 * Each icon stays null when its attribute is missing, and then no icon is shown for that
	 * state.
	 */
	private Drawable eyeOnDrawable;
	private Drawable eyeOffDrawable;
	private boolean alwaysShowEye;
	private boolean passwordVisible;
	private Context context;
	
	/**
	 * 密码输入框
	 * @param context
	 * @param attrs
	 */
	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
		int eyeOnDrawableId = a.getResourceId(R.styleable.PasswordEditText_image_on, 0);
		int eyeOffDrawableId = a.getResourceId(R.styleable.PasswordEditText_image_off, 0);
		
		if (eyeOnDrawableId > 0){
			eyeOnDrawable = this.context.getResources().getDrawable(eyeOnDrawableId);
		}
		if (eyeOffDrawableId > 0){
			eyeOffDrawable = this.context.getResources().getDrawable(eyeOffDrawableId);
		}
		
		// The eye_on attribute sets the starting visibility, so by default the password is shown.
		passwordVisible = a.getBoolean(R.styleable.PasswordEditText_eye_on, true);
		alwaysShowEye = a.getBoolean(R.styleable.PasswordEditText_alway_show_eye, true);

		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView(){

		// The watcher is only needed when the icon depends on the text length; with alwaysShowEye
		// true, the icon never changes on typing.
		if (!alwaysShowEye){//不总是显示“眼睛”按钮则加入输入变更状态监听
			//添加输入State监听器
			TextWatcher stateWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					updateEyeIcon();
				}
			};
			this.addTextChangedListener(stateWatcher);
		}
		
		// Both run once at construction so the first icon and input type match the attribute
		// values.
		updateEyeIcon();
		updateInputType();
	}
	
	/**
	 * 更新输入框右侧“眼睛”图片
	 */
	private void updateEyeIcon(){
		// The icon is removed only when the field is empty and alwaysShowEye is false; otherwise
		// it shows the icon for the current visibility.
		if ((length()  <= 0) && !alwaysShowEye){//输入0个字符，不显示
			setCompoundDrawablesWithIntrinsicBounds(null, null,	null, null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, 
					passwordVisible ? eyeOnDrawable : eyeOffDrawable, null);
		}
	}
	
	/**
	 * 捕获Touch手势，判断是否点击了“眼睛”图标
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release over non-empty text can toggle; the event still goes to super, so normal
        // cursor handling continues.
        if ((length() > 0) && (event.getAction() == MotionEvent.ACTION_UP)) {
            int rawX = (int)event.getRawX();
            int rawY = (int)event.getRawY();

            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            int x = rect.right;
            // The hit zone is the full-height strip 100 px wide at the right of the visible rect,
            // checked against the raw event coordinates.
            rect.left = x-100;
            if (rect.contains(rawX, rawY)) {
            	passwordVisible = !passwordVisible;
            	updateInputType();
        		updateEyeIcon();
            }
        }
        return super.onTouchEvent(event);
    }
	
	/**
	 * 更新密码输入框类型：显示密码、隐藏密码
	 */
	private void updateInputType() {
		// setInputType replaces the whole type, so each branch combines the text class with its
		// password variation.
		if (passwordVisible) {//显示密码模式
			// The class bits are set here, as in the hidden branch.
			this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
        } else {//隐藏密码模式
        	this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
	}
}
