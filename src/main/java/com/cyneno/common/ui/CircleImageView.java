/*
 * Draws its image as a circle filling the view, with an optional ring border. Every image setter
 * converts its input to a Bitmap and calls updateShader. updateShader wraps the bitmap in a
 * BitmapShader on bitmapPaint, fixes the border and image radii from the view size, and
 * centre-crops the bitmap through updateMatrix. onDraw then paints a filled circle with that
 * shader and, if enabled, a stroked circle for the border. Calls that arrive before setup has run
 * are deferred through needsUpdate.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyneno.common.R;
import com.cyneno.common.ToastUtil;

public class CircleImageView extends ImageView {
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * RGB_565 has no alpha channel, so transparent parts of converted drawables are not kept.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int FLAG_FALSE = 0;
    private static final int FLAG_TRUE = 1;
    /**
     * The inner area left after removing borderWidth on every side; the bitmap is scaled to cover
     * it.
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    protected final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = 0;
    private boolean drawBackground = true;
    private boolean grayDraw = false;
    /**
     * Radius of the filled image circle, worked out by updateShader.
     */
    protected float circleRadius;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Radius of the border stroke's centre line, inset by half the border width so the whole
     * stroke fits in the view.
     */
    private float borderRadius;
    /**
     * Stays false until setup runs; while it is false, updateShader only records needsUpdate.
     */
    private boolean setupDone;
    private boolean needsUpdate;
    private Context context;

    public CircleImageView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        setup();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        // The layout editor skips attribute reading, and setup returns at once there.
        if (isInEditMode()) {
            setup();
            return;
        }
        TypedArray localTypedArray = paramContext.getResources().obtainAttributes(paramAttributeSet, R.styleable.circle_image);
        this.drawBackground = localTypedArray.getBoolean(R.styleable.circle_image_draw_bg, true);
        // The border width is read as a plain int in pixels, with 2dp converted to pixels as the
        // default.
        this.borderWidth = localTypedArray.getInt(R.styleable.circle_image_border_wide, ToastUtil.dip2px(context, 2.0F));
        this.borderColor = localTypedArray.getColor(R.styleable.circle_image_border_color, paramContext.getResources().getColor(R.color.transparent));
        localTypedArray.recycle();
        setup();
    }

    /**
     * Fixes the scale type to centre-crop and applies any shader update that was asked for before
     * this point. For example, an image set by the superclass constructor leaves needsUpdate set,
     * and that update runs here.
     */
    protected void setup() {
        if (isInEditMode()) {
            return;
        }
        super.setScaleType(DEFAULT_SCALE_TYPE);
        setupDone = true;
        if (needsUpdate) {
            updateShader();
            needsUpdate = false;
        }
    }

    /**
     * Always reports CENTER_CROP, whatever was passed in.
     */
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    public void setScaleType(ScaleType paramScaleType) {
        // Any other scale type throws; CENTER_CROP itself is accepted silently.
        if (paramScaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", new Object[]{paramScaleType}));
        }
    }

    public void setDrawBackground(boolean value) {
        this.drawBackground = value;
    }

    /**
     * Read only inside updateShader, so the change shows on the next image, size or border-width
     * change.
     */
    public void setGrayDraw(boolean value) {
        this.grayDraw = value;
    }

    /**
     * With no drawable nothing is painted, not even the border.
     */
    protected void onDraw(Canvas paramCanvas) {
        if (getDrawable() == null) {
            return;
        }
        paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, bitmapPaint);
        // The border is drawn only when it has a width and drawBackground is true.
        if ((borderWidth != 0) && (drawBackground)) {
            paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        // The radii and the matrix depend on the view size, so the shader is rebuilt for the new
        // size.
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int paramInt) {
        if (paramInt == borderColor) {
            return;
        }
        borderColor = paramInt;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Unlike setBorderColor, this rebuilds the shader, because both radii and the image inset
     * depend on the width.
     */
    public void setBorderWidth(int paramInt) {
        if (paramInt == borderWidth) {
            return;
        }
        borderWidth = paramInt;
        updateShader();
    }

    public void setImageBitmap(Bitmap paramBitmap) {
        releaseBitmap();
        super.setImageBitmap(paramBitmap);
        bitmap = paramBitmap;
        updateShader();
    }

    public void setImageDrawable(Drawable paramDrawable) {
        releaseBitmap();
        super.setImageDrawable(paramDrawable);
        bitmap = drawableToBitmap(paramDrawable);
        updateShader();
    }

    public void setImageResource(int paramInt) {
        releaseBitmap();
        super.setImageResource(paramInt);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public void setImageURI(Uri paramUri) {
        releaseBitmap();
        super.setImageURI(paramUri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is rendered into a 1×1 bitmap, which
     * CLAMP tiling then spreads over the circle. Any other drawable is drawn at its intrinsic
     * size.
     */
    private Bitmap drawableToBitmap(Drawable paramDrawable) {
        if (paramDrawable == null) {
            return null;
        }
        if ((paramDrawable instanceof BitmapDrawable)) {
            return ((BitmapDrawable) paramDrawable).getBitmap();
        }
        try {
            Bitmap localBitmap;
            if ((paramDrawable instanceof ColorDrawable)) {
                localBitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                // A drawable with no intrinsic size reports -1, so createBitmap throws
                // IllegalArgumentException and the method returns null.
                localBitmap = Bitmap.createBitmap(paramDrawable.getIntrinsicWidth(), paramDrawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas localCanvas = new Canvas(localBitmap);
            paramDrawable.setBounds(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
            paramDrawable.draw(localCanvas);
            return localBitmap;
        } catch (OutOfMemoryError localOutOfMemoryError) {
        } catch (IllegalArgumentException localIllegalArgumentException) {
        }
        return null;
    }

    /**
     * Does nothing before setup, apart from marking the work as pending, and does nothing without
     * a bitmap.
     */
    private void updateShader() {
        if (!setupDone) {
            needsUpdate = true;
            return;
        }
        if (bitmap == null) {
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);
        // The matrix multiplies red, green and blue by 0.64 each and leaves alpha alone, so the
        // image is drawn darker.
        if (this.grayDraw) {
            ColorMatrix localColorMatrix = new ColorMatrix();
            localColorMatrix.set(new float[]{0.64F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.64F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.64F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
            ColorMatrixColorFilter localColorMatrixColorFilter = new ColorMatrixColorFilter(localColorMatrix);
            bitmapPaint.setColorFilter(localColorMatrixColorFilter);
        } else {
            bitmapPaint.setColorFilter(null);
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewRect.set(0.0F, 0.0F, getWidth(), getHeight());
        // Example: a 120×100 view with a 4px border gives min((100−4)/2, (120−4)/2) = 48. The 4px
        // stroke centred there spans radii 46 to 50.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0F, (viewRect.width() - borderWidth) / 2.0F);
        // The same example gives an inner rect of 4,4 to 116,96, which is 112×92, so circleRadius
        // = 46 and the image meets the inner edge of the stroke.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);
        updateMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap uniformly so it covers imageRect, centres the overflow on the cropped
     * axis, and then offsets by the border.
     */
    private void updateMatrix() {
        this.shaderMatrix.set(null);
        float f1 = 0.0F;
        float f2 = 0.0F;
        float f3;
        // This compares aspect ratios without dividing. If the bitmap is relatively wider, height
        // decides the scale and x is centred; otherwise width decides and y is centred.
        if (this.bitmapWidth * this.imageRect.height() > this.imageRect.width() * this.bitmapHeight) {
            f3 = this.imageRect.height() / this.bitmapHeight;
            // Example: a 200×100 bitmap in a 100×100 rect gives scale 1 and an x offset of
            // (100−200)/2 = −50, so equal strips are cropped from both sides.
            f1 = (this.imageRect.width() - f3 * this.bitmapWidth) * 0.5F;
        } else {
            f3 = this.imageRect.width() / this.bitmapWidth;
            f2 = (this.imageRect.height() - f3 * this.bitmapHeight) * 0.5F;
        }
        this.shaderMatrix.setScale(f3, f3);
        // Adding 0.5 and casting to int turns the offsets into whole pixels before the border
        // inset is added.
        this.shaderMatrix.postTranslate((int) (f1 + 0.5F) + this.borderWidth, (int) (f2 + 0.5F) + this.borderWidth);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    public void releaseBitmap() {
        if (this.bitmap != null) {
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        releaseBitmap();
        super.finalize();
    }
}
