package crop.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class CropHandles {

  // Private Constants *******************************************************************

  private static final int TOUCH_RADIUS_DP = 24;


  // Public Static Methods ***************************************************************

  public static float getTouchRadius(Context context) {
    final Resources r = context.getResources();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOUCH_RADIUS_DP, r.getDisplayMetrics());
  }

  /**
   * Gets the crop window's handle that was pressed given the (x, y) coordinate of the touch
   * point and the coordinates of the rectangle. Null if no crop handle was pressed.
   */
  public static Handle getHandleAt(float x,
                                   float y,
                                   float l,
                                   float t,
                                   float r,
                                   float b,
                                   float targetRadius) {

    // Corners are tested first so they win where the corner and edge zones overlap.
    Handle result = null;

    if (isNearPoint(x, y, l, t, targetRadius)) {
      result = Handle.TOP_LEFT;

    } else if (isNearPoint(x, y, r, t, targetRadius)) {
      result = Handle.TOP_RIGHT;

    } else if (isNearPoint(x, y, l, b, targetRadius)) {
      result = Handle.BOTTOM_LEFT;

    } else if (isNearPoint(x, y, r, b, targetRadius)) {
      result = Handle.BOTTOM_RIGHT;

    } else if (isInsideRect(x, y, l, t, r, b) && isFreeAspect()) {
      // With the guidelines hidden, a touch inside wins over the edges.
      result = Handle.CENTER;

    } else if (isOnHorizontalEdge(x, y, l, r, t, targetRadius)) {
      result = Handle.TOP;

    } else if (isOnHorizontalEdge(x, y, l, r, b, targetRadius)) {
      result = Handle.BOTTOM;

    } else if (isOnVerticalEdge(x, y, l, t, b, targetRadius)) {
      result = Handle.LEFT;

    } else if (isOnVerticalEdge(x, y, r, t, b, targetRadius)) {
      result = Handle.RIGHT;

    } else if (isInsideRect(x, y, l, t, r, b) && !isFreeAspect()) {
      result = Handle.CENTER;
    }

    return result;
  }

  /**
   * Gets the offset of the given handle from the provide (x,y) coordinate to the relevant edge
   * or corner point of the handle.
   *
   * @param handle the handle that is being moved
   * @param x x-coord of the move touch point
   * @param y y-coord of the move touch point
   * @param l rect left
   * @param t rect top
   * @param r rect right
   * @param b rect bottom
   * @return temporary offset, null if the handle is null
   */
  public static Pair<Float, Float> getHandleOffset(Handle handle,
                                                   float x,
                                                   float y,
                                                   float l,
                                                   float t,
                                                   float r,
                                                   float b) {

    // Returns null rather than a zero offset so callers can tell that no handle was hit.
    if (handle == null) {
      return null;
    }

    float touchOffsetX = 0;
    float touchOffsetY = 0;

    switch (handle) {
      case TOP_LEFT:
        touchOffsetX = l - x;
        touchOffsetY = t - y;
        break;
      case TOP_RIGHT:
        touchOffsetX = r - x;
        touchOffsetY = t - y;
        break;
      case BOTTOM_LEFT:
        touchOffsetX = l - x;
        touchOffsetY = b - y;
        break;
      case BOTTOM_RIGHT:
        touchOffsetX = r - x;
        touchOffsetY = b - y;
        break;
      // Edge handles move on one axis only, so the other offset stays 0.
      case LEFT:
        touchOffsetX = l - x;
        touchOffsetY = 0;
        break;
      case RIGHT:
        touchOffsetX = r - x;
        touchOffsetY = 0;
        break;
      case TOP:
        touchOffsetX = 0;
        touchOffsetY = t - y;
        break;
      case BOTTOM:
        touchOffsetX = 0;
        touchOffsetY = b - y;
        break;
      // Example: rect 0,0 to 100,50 with touch at 40,20 gives offset 10,5 to the centre 50,25.
      case CENTER:
        final float centerX = (r + l) / 2;
        final float centerY = (b + t) / 2;
        touchOffsetX = centerX - x;
        touchOffsetY = centerY - y;
        break;
      default:
        break;
    }
    
    return new Pair<Float, Float>(touchOffsetX, touchOffsetY);
  }


  // Private Methods *********************************************************************

  /**
   * Determines if the specified coordinate is close to the given point.
   *
   * @param x the x-coordinate of the target point
   * @param y the y-coordinate of the target point
   * @param handleX the x-coordinate of the point
   * @param handleY the y-coordinate of the point
   * @param targetRadius the target radius in pixels
   * @return true if the co-ordinate is close to the point, false otherwise
   */
  private static boolean isNearPoint(float x, float y, float handleX, float handleY, float targetRadius) {
    // A square zone of side 2*targetRadius, not a circle; its boundary counts as near.
    return Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius;
  }

  /**
   * Determines if the specified coordinate is in the target touch zone for a horizontal bar
   * handle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @param handleXStart the left x-coordinate of the horizontal bar handle
   * @param handleXEnd the right x-coordinate of the horizontal bar handle
   * @param handleY the y-coordinate of the horizontal bar handle
   * @param targetRadius the target radius in pixels
   * @return true if the touch point is in the target touch zone, false otherwise
   */
  private static boolean isOnHorizontalEdge(float x,
                                                  float y,
                                                  float handleXStart,
                                                  float handleXEnd,
                                                  float handleY,
                                                  float targetRadius) {
    // Strict bounds on x leave the corner points themselves to the corner test.
    return (x > handleXStart && x < handleXEnd && Math.abs(y - handleY) <= targetRadius);
  }

  /**
   * Determines if the specified coordinate is in the target touch zone for a vertical bar
   * handle.
   *
   * @param x the x-coordinate of the touch point
   * @param y the y-coordinate of the touch point
   * @param handleX the x-coordinate of the vertical bar handle
   * @param handleYStart the top y-coordinate of the vertical bar handle
   * @param handleYEnd the bottom y-coordinate of the vertical bar handle
   * @param targetRadius the target radius in pixels
   * @return true if the touch point is in the target touch zone; false otherwise
   */
  private static boolean isOnVerticalEdge(float x,
                                          float y,
                                          float handleX,
                                          float handleYStart,
                                          float handleYEnd,
                                          float targetRadius) {
    return Math.abs(x - handleX) <= targetRadius && y > handleYStart && y < handleYEnd;
  }

  /**
   * @return true if the crop overlay's guidelines are hidden
   */
  private static boolean isFreeAspect() {
    return !CropOverlayView.showGuidelines();
  }

  /**
   * Determines if the given coordinate is inside the window.
   */
  private static boolean isInsideRect(float x, float y, float l, float t, float r, float b) {
    // Strict comparisons: points on the border are not inside.
    return (x > l && x < r && y > t && y < b);
  }
}
