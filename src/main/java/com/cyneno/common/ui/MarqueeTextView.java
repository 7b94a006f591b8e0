/*
 * Draws its text itself at a moving horizontal offset to make a marquee. While scrolling is true,
 * onDraw moves the offset 2 px and calls invalidate, so frames keep coming until stopScroll. The
 * text, its width and the container width set the start and end positions, and the offset and
 * scrolling flag are saved in SavedState.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 
 * @description
 * 跑马灯效果的TextView
 *
 */

public class MarqueeTextView extends TextView implements View.OnClickListener {
    public static final String TAG = "MarqueeTextView";

    private float textWidth = 0;
    /**
     * Captured from the first measure that finds it 0; later width changes leave it as it was.
     */
    private float containerWidth = 0;
    private float scrollX = 0;
    private float baseline = 0;
    /**
     * The text is drawn at startX - scrollX; scrollX runs from textWidth to endX and then wraps.
     */
    private float startX = 0;
    private float endX = 0;
    public boolean scrolling = false;
    private Paint textPaint = null;
    private String text = "";

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint = this.getPaint();
    }

    /**
     * 设置文本,重新测量,开始滚动
     * 
     * @param text
     */
    public void setMarqueeText(CharSequence text) {
        // Order matters: remeasureText must read the new text before startScroll starts drawing
        // it.
        setText(text);
        remeasureText();
        startScroll();
        this.setEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure sets the width and resets positions, so the scroll is not
        // restarted by later layout passes.
        if (containerWidth == 0) {
            containerWidth = getMeasuredWidth();
            resetPositions();

        }
    }

    /**
     * 重新测量文字长度
     */
    public void remeasureText() {
        textPaint = this.getPaint();
        // onDraw paints this cached copy, not getText(), so text set only through setText is not
        // shown until this runs.
        text = getText().toString();
        textWidth = textPaint.measureText(text);
        resetPositions();
    }

    private void resetPositions() {
        // With containerWidth 300 and textWidth 100, startX is 400 and endX is 500. As scrollX
        // goes from 100 to 500, the drawn x goes from 300 (just past the right edge) to -100
        // (fully off the left), in 200 frames of 2 px.
        scrollX = textWidth;
        startX = containerWidth + textWidth;
        endX = containerWidth + textWidth * 2;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only scrollX and scrolling are saved; the text and positions come from remeasuring after
        // restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scrollX = this.scrollX;
        ss.scrolling = this.scrolling;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.scrollX = ss.scrollX;
        this.scrolling = ss.scrolling;
    }

    /**
     * 开始滚动
     */
    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Baseline is worked out once and cached; textPaint is set in init and refreshed by
        // remeasureText.
        if (baseline == 0) {
            // 获取基线
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Centres the text box vertically in the measured height; since it is cached, later
            // height changes do not move it.
            baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        }

        // 绘制文字
        canvas.drawText(text, startX - scrollX, baseline, textPaint);

        if (!scrolling) {
            return;
        }

        // The offset grows by 2 px per frame; past endX it goes back to textWidth, which puts the
        // text again at the right edge.
        scrollX += 2;
        if (scrollX > endX) {
            scrollX = textWidth;
        }
        // Invalidating from onDraw schedules the next frame, which keeps the loop running while
        // scrolling is true.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Toggles scrolling; the view is not registered as its own listener here, so this needs a
        // setOnClickListener call to take effect.
        if (scrolling) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    public static class SavedState extends BaseSavedState {
        public boolean scrolling = false;
        public float scrollX = 0;

        /**
         * Reads in the same order writeToParcel writes: the one-element boolean array first, then
         * the float.
         */
        private SavedState(Parcel in) {
            super(in);
            boolean[] flags = new boolean[1];
            in.readBooleanArray(flags);
            this.scrolling = flags[0];
            this.scrollX = in.readFloat();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[] { scrolling });
            out.writeFloat(scrollX);
        }

        /**
         * The Parcelable framework uses CREATOR to rebuild the state; both overrides delegate to
         * the helper methods below.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return createFromParcelImpl(in);
            }        

            @Override
            public SavedState[] newArray(int size) {
                return createArray(size);
            }

          public SavedState[] createArray(int size) {
              return new SavedState[size];
          }

          public SavedState createFromParcelImpl(Parcel in) {
              return new SavedState(in);
          }
        };
    }
}
