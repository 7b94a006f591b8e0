/*
 * Draws a thin rectangle outline with a copy of the point image centred on each of its corners.
 * setBounds(Rect) widens the requested rect by half the point's size on every side. draw then
 * insets the outline by the same amount, so the outline lands on the requested rect and the points
 * stay inside the bounds. A single point drawable is reused, and its bounds are reset before each
 * of the four draws.
 */
package com.wq.photo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.wq.photo.R;

public class PointCornerDrawable extends Drawable {
    private Paint paint;

    private Context context;
    private Drawable pointDrawable;

    public PointCornerDrawable(Context context) {
        paint = new Paint();
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // setColor replaces the whole ARGB value set above, so the outline is drawn in opaque
        // white.
        paint.setColor(Color.WHITE);
        this.context = context;
        loadPointDrawable();
    }

    private void loadPointDrawable() {
        Resources resources = context.getResources();
        pointDrawable = resources.getDrawable(R.drawable.point);
    }

    /**
     * These getters return the point image's intrinsic size in pixels, the amount that draw and
     * setBounds halve for their offsets.
     */
    public int getPointWidth() {
        return pointDrawable.getIntrinsicWidth();
    }

    public int getPointHeight() {
        return pointDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // All coordinates come from the widened bounds that setBounds(Rect) stored.
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        // draw the rect
        canvas.drawRect(new Rect(left + pointDrawable.getIntrinsicWidth() / 2,
                top + pointDrawable.getIntrinsicHeight() / 2,
                right - pointDrawable.getIntrinsicWidth() / 2,
                bottom - pointDrawable.getIntrinsicHeight() / 2), paint);

        // draw the four corner points
        pointDrawable.setBounds(left, top,
                left + pointDrawable.getIntrinsicWidth(),
                top + pointDrawable.getIntrinsicHeight());
        // Each corner has to be drawn before the next setBounds call, because all four share this
        // one drawable.
        pointDrawable.draw(canvas);
        pointDrawable.setBounds(right - pointDrawable.getIntrinsicWidth(), top,
                right, top + pointDrawable.getIntrinsicHeight());
        pointDrawable.draw(canvas);
        pointDrawable.setBounds(left,
                bottom - pointDrawable.getIntrinsicHeight(),
                left + pointDrawable.getIntrinsicWidth(),
                bottom);
        pointDrawable.draw(canvas);
        pointDrawable.setBounds(
                right - pointDrawable.getIntrinsicWidth(),
                bottom - pointDrawable.getIntrinsicHeight(),
                right,
                bottom);
        pointDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(Rect bounds) {
        // With a 20x20 point, a request of (100,100,300,200) stores (90,90,310,210). The top-left
        // point then spans (90,90) to (110,110), centred on the corner at (100,100). Only this
        // Rect overload widens the bounds, and calling setBounds(int,int,int,int) directly skips
        // it.
        super.setBounds(new Rect(bounds.left - pointDrawable.getIntrinsicWidth() / 2,
                bounds.top - pointDrawable.getIntrinsicHeight() / 2,
                bounds.right + pointDrawable.getIntrinsicWidth() / 2,
                bounds.bottom + pointDrawable.getIntrinsicHeight() / 2));
    }
}
