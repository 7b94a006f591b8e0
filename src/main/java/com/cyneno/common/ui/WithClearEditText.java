/*
 * Edit text whose right compound drawable is a clear icon shown only while the view is focused and
 * holds text, and which empties itself when a touch is released over that icon. The icon is fixed
 * once at construction, taken from the layout or drawn by ClearIcon. updateClearIcon then adds or
 * removes it after every text and focus change. The touch handler tests whether the icon is
 * present, not focus.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有文字时右侧显示清除图标，点一下清空。
 *
 * A drawableRight given in the layout is used as the clear icon; without one a grey round icon
 * with a cross is drawn. Left, top and bottom drawables from the layout are kept.
 */
public class WithClearEditText extends EditText {

    private static final int ICON_SIZE_DP = 18; // 默认清除图标大小

    private Drawable clearDrawable;

    public WithClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public WithClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public WithClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right slot (order left, top, right, bottom); the layout's drawableRight
        // is captured here before updateClearIcon can take it out.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ICON_SIZE_DP,
                    getResources().getDisplayMetrics());
            clearDrawable = new ClearIcon(size);
        }
        // setCompoundDrawables draws with each drawable's own bounds, so an icon with empty bounds
        // would not show; the default 18dp icon at density 2 gets 0,0,36,36.
        if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        if (getCompoundDrawablePadding() == 0) {
            // Only when the layout set no padding; a 36px icon gets a 12px gap from the text.
            setCompoundDrawablePadding(clearDrawable.getBounds().width() / 3);
        }
        updateClearIcon();
    }

    /** 有焦点且有文字时显示清除图标 */
    private void updateClearIcon() {
        if (clearDrawable == null) {
            // 父类构造里设置文字时还没有图标
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = (isFocused() && length() > 0) ? clearDrawable : null;
        // Skips the call when the right slot already holds the wanted drawable, so repeated
        // keystrokes do not reset the drawables.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * 抬起手指的位置落在清除图标上时清空文字
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // Only x is tested: the strip from the text area's right edge to the inner edge of the
            // right padding. With width 300, right padding 10, icon 36 and gap 12, total right
            // padding is 58, so x from 242 to 290 clears.
            boolean onIcon = x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        // The up is passed on after clearing as well, so the usual EditText handling still runs.
        return super.onTouchEvent(event);
    }

    /**
     * 默认清除图标：灰色圆底上一个白色叉
     */
    private static class ClearIcon extends Drawable {

        private static final int CIRCLE_COLOR = 0xFFC4C4C4;
        private static final int CROSS_COLOR = 0xFFFFFFFF;

        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int alpha = 255;

        ClearIcon(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Half the smaller side keeps the circle inside non-square bounds; 36x36 gives radius
            // 18, arm 7.2, stroke 3.
            float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CIRCLE_COLOR);
            // setColor also replaces the paint's alpha, so the stored alpha is applied again after
            // each colour change.
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, radius, paint);

            // 叉的半臂长为半径的 0.4 倍
            float arm = radius * 0.4f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(radius / 6f, 1f));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(CROSS_COLOR);
            paint.setAlpha(alpha);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the corners around the circle are left unpainted and
            // alpha can be lowered.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
