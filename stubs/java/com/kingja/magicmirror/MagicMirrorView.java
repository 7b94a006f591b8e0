// Stand-in for MagicMirror (kingja) com.kingja.magicmirror.MagicMirrorView (no registry serves the library).
package com.kingja.magicmirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a shape: the whole rectangle, a circle, a rectangle
 * with rounded corners or an oval.
 */
public class MagicMirrorView extends ImageView {

    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND_RECT = 2;
    public static final int SHAPE_OVAL = 3;

    private int shapeCode = SHAPE_RECT;
    /** Corner radius in pixels for the rounded rectangle. */
    private int corner = 0;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public MagicMirrorView(Context context) {
        super(context);
    }

    public MagicMirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicMirrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One of SHAPE_RECT, SHAPE_CIRCLE, SHAPE_ROUND_RECT and SHAPE_OVAL; other codes show the whole
     * rectangle.
     */
    public void setShapeCode(int shapeCode) {
        this.shapeCode = shapeCode;
        invalidate();
    }

    /**
     * Corner radius in pixels, used by SHAPE_ROUND_RECT.
     */
    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    /**
     * Drops the picture and the clip shape so the bitmap can be collected; call when the view is no
     * longer shown. The bitmap is not recycled, since an image cache may still hand it to other
     * views.
     */
    public void release() {
        setImageDrawable(null);
        clipPath.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeCode == SHAPE_RECT || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        switch (shapeCode) {
            case SHAPE_CIRCLE:
                float radius = Math.min(bounds.width(), bounds.height()) / 2f;
                clipPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
                break;
            case SHAPE_ROUND_RECT:
                clipPath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
                break;
            case SHAPE_OVAL:
                clipPath.addOval(bounds, Path.Direction.CW);
                break;
            default:
                clipPath.addRect(bounds, Path.Direction.CW);
                break;
        }
        int saveId = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveId);
    }
}
