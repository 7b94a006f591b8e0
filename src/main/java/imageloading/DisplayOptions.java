package imageloading;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Per-call display options for image.ImageLoader: a small builder over Universal Image Loader's
 * DisplayImageOptions, so screens need not touch the library directly.
 */
public class DisplayOptions {

    /**
     * Set once by the Builder and never changed; the wrapper only hands it to the library.
     */
    private final DisplayImageOptions imageOptions;

    private DisplayOptions(DisplayImageOptions imageOptions) {
        this.imageOptions = imageOptions;
    }

    public DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public static class Builder {

        /**
         * Each Builder wraps its own library builder; whatever is not set keeps the library's
         * defaults.
         */
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /**
         * Keeps the decoded image in the memory cache and the download in the disk cache.
         */
        public Builder enableCaching() {
            builder.cacheInMemory(true).cacheOnDisk(true);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(builder.build());
        }
    }
}
