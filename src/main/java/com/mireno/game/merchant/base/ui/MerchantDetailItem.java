/*
 * A horizontal row that shows a title, a value and an optional arrow, inflated from
 * layout_detail_item into itself. XML attributes are read once in applyAttributes and fed to the
 * same public setters code can call later. Empty text hides the title or value, and the why flag
 * puts an icon after the title. Title clicks go to the listener from setOnWhyClickListner, and
 * isTitleView lets a shared listener recognise the title.
 */
package com.mireno.game.merchant.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireno.game.merchant.R;
import com.cyneno.common.ToastUtil;

/**
 * 通用的商户管理显示的信息条目，定制为改简单易用
 */
public class MerchantDetailItem extends LinearLayout {

   //标题和内容
    private TextView titleView;
    /**
     * Hidden whenever setValue gets null or an empty string.
     */
    private TextView valueView;

    /**
     * applyAttributes always sets its visibility, hiding it when the arrow attribute is absent.
     */
    private ImageView arrowView;
    
    /**
     * Code-only construction skips applyAttributes, so the children keep the layout's look until
     * setters are called.
     */
    public MerchantDetailItem(Context context)  {
        super(context);
        initViews();
    }

    public MerchantDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    public MerchantDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(attrs);
    }

    @RequiresApi(api = 21)
    public MerchantDetailItem(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        applyAttributes(attrs);
    }

    private void initViews() {
        // attachToRoot is true, so the returned view is this layout and the children are added
        // directly to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_detail_item, this, true);
        titleView = (TextView)view.findViewById(R.id.item_title);
        valueView = (TextView)view.findViewById(R.id.item_value);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    private void applyAttributes(AttributeSet attrs) {
        // Indices 0 to 7 below are positions in the MerchantDetailItem styleable array, so they
        // must follow the order of that declaration.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MerchantDetailItem);
        boolean is_why = a.getBoolean(1, false);
        if (is_why) {
            setWhy(is_why);
        }
        int color;
        int titleColor = a.getResourceId(3, 0);
        // Zero means the attribute is absent, so a missing value leaves the layout's default in
        // place; the same greater-than-zero test guards each value below.
        if (titleColor > 0) {
            // setTitleColor 自己解析颜色资源，这里传资源id
            setTitleColor(titleColor);
        }
        int titleSize = a.getDimensionPixelSize(4, 0);
        if (titleSize > 0) {
            setTitleSize(titleSize);
        }
        int titleId = a.getResourceId(2, 0);
        if (titleId > 0) {
            setTitle(getContext().getString(titleId));
        }
        int valueColor = a.getResourceId(6, 0);
        if (valueColor > 0) {
            // setValueColor expects a resolved color, so the resource id is resolved here, unlike
            // the title color, which is passed as an id.
            color = getContext().getResources().getColor(valueColor);
            setValueColor(color);
        }
        int valueSize = a.getDimensionPixelSize(7, 0);
        if (valueSize > 0) {
            setValueSize(valueSize);
        }
        int valueId = a.getResourceId(5, 0);
        if (valueId > 0) {
            setValue(getContext().getString(valueId));
        }
        boolean is_arrow = a.getBoolean(0, false);
        // Applied even when the attribute is missing, so the arrow is then hidden.
        setArrowVisible(is_arrow);
        // Must come after the last read from the array.
        a.recycle();
    }

    public void setWhy(boolean is_why) {
        if (is_why) {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.icon_why);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first; otherwise the icon would not show.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
            titleView.setCompoundDrawablePadding(ToastUtil.dp2px(getContext(), 4f));
        } else {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setTitleSize(int dp) {
        // The size is in pixels, matching getDimensionPixelSize, so 24 gives 24px text on any
        // screen density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
    }

    public void setTitleColor(int color) {
        // Takes a color resource id and resolves it here, not a color value.
        titleView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setTitle(String title) {
       if (!TextUtils.isEmpty(title)) {
           titleView.setVisibility(VISIBLE);
           titleView.setText(title);
       } else {
           titleView.setVisibility(GONE);
       }
    }
    
    public void setValueSize(int size) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    
    public void setValueColor(int color) {
        // Takes a color value, not a resource id.
        valueView.setTextColor(color);
    }
    
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            valueView.setVisibility(VISIBLE);
            valueView.setText(value);
        } else {
            valueView.setVisibility(GONE);
        }
    }
    
    public void setOnWhyClickListner(OnClickListener listner) {
        titleView.setOnClickListener(listner);
    }

    /**
     * Compares by identity, so a listener shared by several rows can tell a title click from other
     * clicks.
     */
    public boolean isTitleView(View view) {
        return titleView == view;
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }
    
}
