// Stand-in for PhotoView 2.x com.github.chrisbanes.photoview.OnPhotoTapListener (no registry serves the library).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Told when a tap lands on the shown photo.
 */
public interface OnPhotoTapListener {

    /**
     * @param x where the tap fell across the photo, from 0 (left edge) to 1 (right edge)
     * @param y where the tap fell down the photo, from 0 (top edge) to 1 (bottom edge)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
