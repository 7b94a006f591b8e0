/*
 * Draws the level number in small bold white text over the image, slightly right of centre and
 * vertically centred. setLevel stores the number and requests a redraw.
 */
package com.cyneno.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyneno.common.ToastUtil;

@SuppressLint("AppCompatCustomView")
public class LevelImageView extends ImageView {
    
    private int level = 0;
    
    public LevelImageView(Context context) {
        super(context);
    }
    
    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setLevel(int level) {
        // Values of zero or below are shown as 1, but the starting value of 0 is shown until
        // setLevel is first called.
        if (level <= 0) {
            level = 1;
        }
        this.level = level;
        invalidate();
    }
    
    @Override
    public void draw(Canvas canvas) {
        // draw is overridden instead of onDraw, so the number is painted after everything
        // super.draw renders.
        super.draw(canvas);
        String text = String.valueOf(level);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ToastUtil.dipToPx(getContext(), 8.5f));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Vertical centring: half the space left after the font height, minus the negative top
        // metric. This puts the text box in the middle of the measured height.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        int spaceWidth = ToastUtil.dipToPx(getContext(), 8.0f);
        // The text is centre-aligned at (width - 8dp) / 2 + 8dp, which is half of 8dp right of
        // centre; with 16 px per 8dp and a 100 px width, that is 42 + 16 = 58.
        int startX = (getMeasuredWidth() - spaceWidth)/2;
        canvas.drawText(text, startX + ToastUtil.dipToPx(getContext(), 8.0f), baseline, textPaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
    }
    

}
