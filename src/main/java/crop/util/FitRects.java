/*
 * Computes where an image sits when it is scaled down to fit inside a target box, keeping its
 * aspect ratio, and centred there. Both public overloads feed computeFitRect: one takes the sizes
 * from a Bitmap and a View, the other takes raw sizes.
 */
package crop.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class FitRects {


  public static Rect fitRect(Bitmap bitmap, View view) {
    return computeFitRect(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
  }

  public static Rect fitRect(int width0, int height0, int width1, int height1) {
    return computeFitRect(width0, height0, width1, height1);
  }

  // Private Static Methods **************************************************************************

  private static Rect computeFitRect(int width0, int height0, int width1, int height1) {
    // A ratio is finite only when the target is strictly smaller in that dimension; an equal or
    // larger target gives infinity, so that side never drives the scaling.
    final double widthRatio = width1 < width0 ? (double) width1 / (double) width0 : Double.POSITIVE_INFINITY;
    final double heightRatio = height1 < height0 ? (double) height1 / (double) height0 : Double.POSITIVE_INFINITY;

    double toWidth;
    double toHeight;

    if (widthRatio == Double.POSITIVE_INFINITY && heightRatio == Double.POSITIVE_INFINITY) {
      // do not scale
      toWidth = width0;
      toHeight = height0;
    } else if (widthRatio <= heightRatio) {
      toWidth = width1;
      toHeight = toWidth * (double) height0 / (double) width0;
    } else {
      toHeight = height1;
      toWidth = toHeight * (double) width0 / (double) height0;
    }

    double l, t;

    if (toWidth == width1) {
      l = 0;
      t = Math.round((height1 - toHeight) / 2);
    } else if (toHeight == height1) {
      l = Math.round((width1 - toWidth) / 2);
      t = 0;
    } else {
      // This branch covers an unscaled image smaller in both dimensions: 400x300 in 1000x800 gives
      // Rect(300,250,700,550).
      l = Math.round((width1 - toWidth) / 2);
      t = Math.round((height1 - toHeight) / 2);
    }

    return new Rect((int) l, (int) t, (int) l + (int) Math.ceil(toWidth), (int) t + (int) Math.ceil(toHeight));
  }

}
