// Stand-in for uCrop com.yalantis.ucrop.UCrop (no registry serves the library): only the crop options a picker is handed.
package com.yalantis.ucrop;

import android.graphics.Bitmap;

/**
 * Image cropping; this stand-in holds only the output options of a crop.
 */
public class UCrop {

    /**
     * How a cropped image is written out.
     */
    public static class Options {

        private Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.JPEG;
        private int compressionQuality = 90;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.compressionFormat = format;
        }

        public Bitmap.CompressFormat getCompressionFormat() {
            return compressionFormat;
        }

        /**
         * Quality from 0 to 100, as {@link Bitmap#compress} takes it; values outside are clamped.
         */
        public void setCompressionQuality(int quality) {
            // The clamping happens only in this stub; uCrop stores the given value unchecked.
            this.compressionQuality = Math.max(0, Math.min(100, quality));
        }

        public int getCompressionQuality() {
            return compressionQuality;
        }
    }
}
