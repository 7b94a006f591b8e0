/*
 * Draws the view's drawable clipped to a circle or to a rectangle with selectable rounded corners.
 * The drawable is turned into a bitmap, wrapped in a scaled BitmapShader and painted through a
 * shared Paint. onMeasure makes the view square for the circle type, and onLayout and
 * onSizeChanged cache the sizes that onDraw reads. setType, setBorderRadius and setCornerMask pick
 * the shape, and the type and radius are kept across instance-state save and restore.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.cyneno.common.R;
import com.cyneno.common.ToastUtil;

public class ImageRoundCornerView extends AppCompatImageView {
    
    /**
     * Shape codes read from the type attribute and passed to setType; onDraw paints a rounded
     * rectangle only for TYPE_ROUND_RECT and a circle for any other value.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_RECT = 1;
    /**
     * Corner bit flags that are OR-ed into a mask, so CORNER_ALL is 15 and a mask of 3 selects the
     * two top corners.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_LEFT = 4;
    public static final int CORNER_BOTTOM_RIGHT = 8;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
    /**
     * Default radius in dip, converted to pixels in the constructor when the border_radius
     * attribute is absent.
     */
    private static final int DEFAULT_BORDER_RADIUS = 10;
    private static final String STATE_INSTANCE_KEY = "state_instance";
    private static final String STATE_TYPE_KEY = "state_type";
    private static final String STATE_BORDER_RADIUS_KEY = "state_border_radius";

    /**
     * Corners that stay rounded in round-rect mode; the cleared bits are squared off in onDraw.
     */
    private int cornerMask = CORNER_ALL;
    
    private int type;
    private int borderRadius;
    /**
     * Cached in onLayout as floats so onDraw can compute the shader scale without integer
     * division.
     */
    private float viewWidth;
    private float viewHeight;

    /**
     * Set only in onMeasure for the circle type; circleRadius is half of it (integer division), so
     * a 121 px side gives a radius of 60.
     */
    private int diameter;
    private int circleRadius;
    protected RectF bounds;

    /**
     * Replaced in onSizeChanged with the full view rectangle; only the round-rect path draws into
     * it.
     */
    protected RectF viewRect = new RectF();
    private Bitmap sourceBitmap;
    /**
     * recycleBitmap acts only while this flag is true.
     */
    private boolean bitmapOwned = false;
    protected BitmapShader shader;
    private Matrix shaderMatrix = new Matrix();
    protected Paint paint = new Paint();

    public ImageRoundCornerView(Context context) {
        this(context, null);
    }

    public ImageRoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRoundCornerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        // The border_radius attribute is read in pixels, and type falls back to TYPE_CIRCLE; the
        // TypedArray is recycled once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageRoundCornerView);
        borderRadius = a.getDimensionPixelSize(R.styleable.ImageRoundCornerView_border_radius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_RADIUS, getResources().getDisplayMetrics()));
        type = a.getInt(R.styleable.ImageRoundCornerView_type, TYPE_CIRCLE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a circle, both sides are cut to the shorter measured side, so 200x120 becomes
        // 120x120 with a radius of 60.
        if (type == TYPE_CIRCLE){
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            circleRadius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The bitmap and shader are rebuilt from the current drawable on every draw, so a new
        // image needs no extra call here; drawable types that drawableToBitmap does not handle
        // yield null and nothing is drawn.
        sourceBitmap = drawableToBitmap(getDrawable());
        if (sourceBitmap == null) {
            return;
        }
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // The larger of the two ratios makes the bitmap cover the whole view. A 100x100 bitmap in
        // a 200x100 view gets max(2, 1) = 2, so it becomes 200x200 and the lower half falls
        // outside. The matrix only scales, so the image is anchored at the top-left.
        if (sourceBitmap.getWidth() != viewWidth || sourceBitmap.getHeight() != viewHeight) {
            scale = Math.max(viewWidth * 1.0f / sourceBitmap.getWidth(), viewHeight * 1.0f / sourceBitmap.getHeight());
        }
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);

        paint.setShader(shader);
        // The rounded rectangle is drawn first, then a square of borderRadius side is painted with
        // the same shader over each corner left out of the mask.
        if (type == TYPE_ROUND_RECT) {
            canvas.drawRoundRect(viewRect, borderRadius, borderRadius, paint);
            // corners not in the mask are painted square
            int ignoreMask = CORNER_ALL ^ cornerMask;
            // For cornerMask 3 (both top corners), ignoreMask is 15 ^ 3 = 12, so only the two
            // bottom squares are painted.
            if ((ignoreMask & CORNER_TOP_LEFT) != 0) {
                canvas.drawRect(0, 0, borderRadius, borderRadius, paint);
            }
            if ((ignoreMask & CORNER_TOP_RIGHT) != 0) {
                canvas.drawRect(viewRect.right - borderRadius, 0, viewRect.right, borderRadius, paint);
            }
            if ((ignoreMask & CORNER_BOTTOM_LEFT) != 0) {
                canvas.drawRect(0, viewRect.bottom - borderRadius , borderRadius, viewRect.bottom, paint);
            }
            if ((ignoreMask & CORNER_BOTTOM_RIGHT) != 0) {
                canvas.drawRect(viewRect.right - borderRadius, viewRect.bottom - borderRadius, viewRect.right, viewRect.bottom, paint);
            }
        } else {
            // The circle is centred at (circleRadius, circleRadius), which matches the square size
            // set in onMeasure.
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new rectangle is built at each size change, so the round-rect path always covers the
        // current width and height.
        viewRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A NinePatchDrawable is drawn at its intrinsic
     * size into a new bitmap (ARGB_4444 when not opaque, else RGB_565), and a ColorDrawable fills
     * a bitmap the size of its bounds with its colour. Any other type, or an exception such as a
     * zero-size createBitmap, ends in null or whatever was assigned before the failure.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable || drawable instanceof NinePatchDrawable) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                            .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (drawable instanceof ColorDrawable) {
            try {
                Rect rect = drawable.getBounds();
                // The variable named color holds the bounds width, and it is the first argument to
                // createBitmap.
                int color = rect.right - rect.left;
                int height = rect.bottom - rect.top;
                int drawColor = ((ColorDrawable) drawable).getColor();
                bitmap = Bitmap.createBitmap(color, height, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawARGB(Color.alpha(drawColor), Color.red(drawColor), Color.green(drawColor), Color.blue(drawColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * The argument is passed through ToastUtil.dipToPx before it is stored. No redraw is
     * requested, so the new radius shows on the next draw, and the method returns this so calls
     * can be chained.
     */
    public ImageRoundCornerView setBorderRadius(int borderRadius) {
        this.borderRadius = ToastUtil.dipToPx(getContext(), (float) borderRadius);
        return this;
    }

    /**
     * Returns the stored radius, which is the value after conversion, not the argument given to
     * setBorderRadius.
     */
    public int getRadius() {
        return this.borderRadius;
    }

    /**
     * The mask is stored unchecked and takes effect on the next draw; bits above CORNER_ALL have
     * no effect because onDraw XORs with CORNER_ALL.
     */
    public ImageRoundCornerView setCornerMask(int cornerMask) {
        this.cornerMask = cornerMask;
        return this;
    }

    /**
     * The flag is cleared before recycling, and the finally block drops the reference even if
     * recycle throws.
     */
    public void recycleBitmap() {
        if (bitmapOwned) {
            bitmapOwned = false;
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                try {
                    sourceBitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sourceBitmap = null;
                }
            }
          }
    }

    public ImageRoundCornerView setType(int type) {
        // Any unknown value is coerced to TYPE_CIRCLE, so setType(5) on a circle view still stores
        // 0 and requests layout. requestLayout is needed because onMeasure squares the view only
        // for circles.
        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND_RECT && this.type != TYPE_CIRCLE) {
                this.type = TYPE_CIRCLE;
            }
            requestLayout();
        }
        return this;
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        // The super state is nested under its own key; type and borderRadius are stored beside it,
        // and cornerMask is not saved.
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_INSTANCE_KEY, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE_KEY, type);
        bundle.putInt(STATE_BORDER_RADIUS_KEY, borderRadius);
        return bundle;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked. Any other Parcelable goes straight to the super class, so the
        // fields keep their current values.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE_KEY));
            this.type = bundle.getInt(STATE_TYPE_KEY);
            this.borderRadius = bundle.getInt(STATE_BORDER_RADIUS_KEY);
        } else {
            super.onRestoreInstanceState(state);
        }
          
    }
    
}
