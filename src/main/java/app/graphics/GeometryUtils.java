package app.graphics;

import android.graphics.RectF;

/**
 * Utility methods for dealing with geometry constructs.
 */
public class GeometryUtils {
    /**
     * Converts `Rect` to an array of its four corner (x,y) points.
     */
    public static float[] toCornerPoints(RectF rect) {
        // Order is top-left, top-right, bottom-right, bottom-left, as x,y pairs.
        return new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
    }

    /**
     * Returns the length of each of the edges to the given rectangle of corner points.
     */
    public static float[] getEdgeLengths(float[] cornerPoints) {
        // Assumes the toCornerPoints order: lengthA is the top edge and lengthB the right edge. A
        // 4×3 rect gives {4, 3}. At least 6 values are required.
        float lengthA = (float) Math.sqrt(Math.pow(cornerPoints[0] - cornerPoints[2], 2) + Math.pow(cornerPoints[1] - cornerPoints[3], 2));
        float lengthB = (float) Math.sqrt(Math.pow(cornerPoints[2] - cornerPoints[4], 2) + Math.pow(cornerPoints[3] - cornerPoints[5], 2));

        return new float[]{lengthA, lengthB};
    }

    /**
     * Returns Rect center
     */
    public static float[] getCenter(RectF boundingRect) {
        return new float[]{boundingRect.centerX(), boundingRect.centerY()};
    }

    /**
     * Returns axis-aligned bounding rectangle
     */
    public static RectF getBounds(float[] points) {
        // Inverted infinite bounds let the first point set all four sides. With no points, sort()
        // swaps them into an infinitely large rect.
        RectF boundingRect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        float pointX, pointY;
        // Reads x,y pairs. A trailing odd value is ignored.
        for (int i = 1; i < points.length; i += 2) {
            pointX = points[i - 1];
            pointY = points[i];
            boundingRect.left = pointX < boundingRect.left ? pointX : boundingRect.left;
            boundingRect.top = pointY < boundingRect.top ? pointY : boundingRect.top;
            boundingRect.right = pointX > boundingRect.right ? pointX : boundingRect.right;
            boundingRect.bottom = pointY > boundingRect.bottom ? pointY : boundingRect.bottom;
        }
        boundingRect.sort();

        return boundingRect;
    }


}
