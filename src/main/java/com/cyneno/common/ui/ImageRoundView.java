/*
 * Shows its drawable as a centre-cropped bitmap with rounded corners. The result is rendered once
 * at the measured size into cachedBitmap and drawn from that cache on later frames. Each setImage
 * override recycles the cache so the next draw rebuilds it from the new drawable. When no cache
 * can be built, drawing falls back to the plain ImageView.
 */
package com.cyneno.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyneno.common.ToastUtil;

public class ImageRoundView extends ImageView {
    /**
     * Once this is non-null, drawableToBitmap returns it without looking at the current drawable,
     * so the cache must be cleared whenever the image changes.
     */
    public Bitmap cachedBitmap;
    private int radius = 0;

    public ImageRoundView(Context context) {
        super(context);
        initRadius();
    }

    public ImageRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRadius();
    }

    public ImageRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRadius();
    }
    
    private void initRadius() {
        // Default corner radius: 10 passed through ToastUtil.dipToPx.
        radius = ToastUtil.dipToPx(getContext(), 10.0f);
    }
    
    public int getRadius() {
        return this.radius;
    }
    
    /**
     * Only the stored radius changes; an existing cachedBitmap keeps its old corners until it is
     * recycled and rebuilt.
     */
    public void setRadius(float radius) {
        this.radius = ToastUtil.dipToPx(getContext(), radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        // The cache already has the view's measured size, so the same rect serves as source and
        // destination, with no scaling.
        if (bitmap != null) {
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } else {
            // Reached when the drawable is of an unhandled type or building the cache failed, for
            // example when the view has no size yet.
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The cache is dropped before the new image is set, so the next onDraw crops and rounds
        // the new drawable.
        recycleBitmap();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        recycleBitmap();
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        recycleBitmap();
        super.setImageDrawable(drawable);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (cachedBitmap != null) {
            return cachedBitmap;
        }
        Bitmap bitmap = null;

        // A nine-patch is first drawn into a bitmap at its intrinsic size (ARGB_8888 when not
        // opaque), and then both kinds go through the same crop and rounding.
        if (drawable instanceof BitmapDrawable || drawable instanceof NinePatchDrawable) {
            try {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    bitmap = Bitmap
                            .createBitmap(
                                    drawable.getIntrinsicWidth(),
                                    drawable
                                            .getIntrinsicHeight(),
                                    drawable
                                            .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                            : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Centre crop. With a 100x50 view and a 400x400 bitmap, max = max(0.25, 0.125) =
                // 0.25, max1 = 400 and max2 = 200. The source rect is then (0, 100, 400, 300), and
                // that middle band is scaled down into the 100x50 destination.
                float max = Math.max((float) measuredWidth / (float) width,
                        (float) measuredHeight / (float) height);
                float max1 = (float) measuredWidth / max;
                float max2 = (float) measuredHeight / max;
                // 中心截取
                Rect src = new Rect((int) (width - max1) / 2,
                        (int) (height - max2) / 2,
                        (int) (width + max1) / 2,
                        (int) (height + max2) / 2);
                // 目标Rect
                Rect dst = new Rect(0, 0, measuredWidth, measuredHeight);
                // createBitmap throws on a zero measured size, for example before layout; the
                // catch leaves the cache null so onDraw falls back to super.
                cachedBitmap = Bitmap.createBitmap(dst.width(), dst.height(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cachedBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);// 设置画笔无锯齿

                canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

                final int color = 0xff424242;// 设置颜色
                paint.setColor(color);

                // 需要绘制的区域
                RectF rectF = new RectF(dst);

                // The opaque rounded rectangle serves as a mask: only its alpha matters for the
                // SRC_IN step below.
                canvas.drawRoundRect(rectF, radius, radius, paint);

                // With SRC_IN, the bitmap pixels are kept only where the mask was drawn, so the
                // corners outside the rounded rectangle stay transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, src, dst, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (drawable instanceof ColorDrawable) {
            try {
                Rect rect = drawable.getBounds();
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;
                int drawColor = ((ColorDrawable) drawable).getColor();
                // A colour drawable is cached as a flat fill of its bounds size, with no cropping
                // or rounding.
                cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cachedBitmap);
                canvas.drawARGB(Color.alpha(drawColor), Color.red(drawColor), Color.green(drawColor), Color.blue(drawColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedBitmap;
    }

    public void recycleBitmap() {
        // The finally block sets the field to null even if recycle throws, so the next draw always
        // tries to rebuild.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            try {
                cachedBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cachedBitmap = null;
            }
        }
    }

}
