/*
 * An empty-state panel inflated from a layout, with an icon, a main message, a second message and
 * an inner container. The setters pass text, the image and visibility straight to those child
 * views. Each background setter is redirected to the inner container once it exists.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneno.common.R;

public class CommonNoDataView extends LinearLayout {

    private ImageView iconView;
    private TextView msgTextView;
    private TextView secondMsgTextView;
    private View noDataLayout;

    /**
     * 构造方法
     *
     * @param paramContext
     * @param paramAttributeSet
     */
    public CommonNoDataView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews();
    }

    public CommonNoDataView(Context paramContext) {
        super(paramContext);
        initViews();
    }

    public CommonNoDataView(Context paramContext, AttributeSet paramAttributeSet,
                            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews();
    }

    /**
     * 初始化相关控件
     */
    private void initViews() {
        // Attaching to this view makes the inflated layout a child. The child lookups below all
        // depend on this having happened first.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.common_no_data_layout, this, true);
        // This is the container that the background setters change, not this LinearLayout itself.
        noDataLayout = findViewById(R.id.ll_no_data);
        iconView = (ImageView) view.findViewById(R.id.icon);
        msgTextView = (TextView) view.findViewById(R.id.text);
        secondMsgTextView = (TextView) view.findViewById(R.id.second_text);
    }

    /**
     * 设置提示文本内容
     *
     * @param paramString
     */
    public void setMsgText(String paramString) {
        msgTextView.setText(paramString);
    }

    /**
     * 设置第二行提示文本内容
     *
     * @param paramString
     */
    public void setSecondMsgText(String paramString) {
        secondMsgTextView.setText(paramString);
    }

    /**
     * 设置提示图片
     *
     * @param resId
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }


    /**
     * 设置提示文字状态
     *
     * @param isShow
     */
    public void setMsgTextState(boolean isShow) {
        if (!isShow) {
            msgTextView.setVisibility(View.GONE);
        } else {
            msgTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置背景dra
     *
     * @param background
     */
    @Override
    public void setBackground(Drawable background) {
        // the View constructor may call this before the inner layout is inflated
        if (noDataLayout == null) {
            // Before inflation the background goes on the outer view itself.
            super.setBackground(background);
            return;
        }
        noDataLayout.setBackground(background);
    }

    /**
     * 设置背景color
     * @param colorId
     */
    public void setBackground(int colorId) {
        // colorId is passed on as a colour value; it is not looked up as a resource.
        noDataLayout.setBackgroundColor(colorId);
    }

    /**
     * 无数据提醒背景
     *
     * @param noDataViewBackground
     */
    public void setNoDataViewBackground(Drawable noDataViewBackground) {
        // Has the same effect as setBackground(Drawable) once inflated, but uses the older
        // setBackgroundDrawable call and has no guard for the time before inflation.
        noDataLayout.setBackgroundDrawable(noDataViewBackground);
    }
}
