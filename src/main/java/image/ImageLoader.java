package image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import imageloading.DisplayOptions;

/**
 * The app's one image loader. It hands every request to the shared Universal Image Loader, which
 * ImageCacheInitializer configures at start-up with the memory and disk caches.
 */
public class ImageLoader {

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a half-built instance
     * under double-checked locking.
     */
    private static volatile ImageLoader instance;

    /**
     * Every wrapper call goes to the library's process-wide instance, so all requests share its
     * caches and its one configuration.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Same as displayImage(String, ImageView).
     */
    public void display(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    /**
     * Loads the url into the view with the default options; a later request for the same view
     * replaces this one.
     */
    public void displayImage(String url, ImageView imageView) {
        // A null view is dropped: nothing loads and the listener is never called.
        if (imageView == null) {
            return;
        }
        ensureReady(imageView);
        loader.displayImage(url, imageView);
    }

    /**
     * Options may be null for the defaults; the listener, if any, hears start, failure, completion
     * and cancellation.
     */
    public void displayImage(String url, ImageView imageView, DisplayOptions options, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        ensureReady(imageView);
        // Null options reach the library as null, which makes it use its default options.
        loader.displayImage(url, imageView, options == null ? null : options.getImageOptions(), listener);
    }

    /**
     * The library refuses requests before it is configured. The app configures it when it
     * starts; this covers screens used before that, with the library's default settings.
     */
    private void ensureReady(ImageView imageView) {
        if (!loader.isInited()) {
            // Same monitor as getInstance, and the second check inside it, so two first requests
            // on different threads run init only once.
            synchronized (ImageLoader.class) {
                if (!loader.isInited()) {
                    // Uses the application context rather than the view's, since the configuration
                    // outlives the screen that happened to trigger it.
                    loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
                }
            }
        }
    }
}
