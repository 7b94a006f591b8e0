package com.cyneno.imagecache;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Configures the shared loader returned by ImageLoader.getInstance(). Call this once, before any image is loaded.
 */
public class ImageCacheInitializer {

    public static Application application;

    public static FileNameGenerator cacheKeyGenerator = new FileNameGenerator() {

        @Override
        public String generate(String imageUri) {
            // The size-limited disk cache takes only keys of [a-z0-9_-]{1,64}, which an
            // URL-encoded URI never is: the URI's MD5 is used instead.
            return new Md5FileNameGenerator().generate(imageUri);
        }
    };

    /**
     * 100 MB, which is 104,857,600 bytes.
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static final void init(Context context) {
        // With a 512 MB heap, maxmem / 8 gives 64 MB each for the two memory cache settings below.
        int maxmem = (int) Runtime.getRuntime().maxMemory();

        // memory cache gets one eighth of the maximum heap
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(5)
                .memoryCacheSize(maxmem / 8)
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .diskCacheSize(DISK_CACHE_SIZE)
                .diskCacheFileNameGenerator(cacheKeyGenerator)
                .defaultDisplayImageOptions(createDisplayOptions())
                .memoryCache(new LruMemoryCache(maxmem / 8)).build();

        ImageLoader.getInstance().init(config);
    }

    private static DisplayImageOptions createDisplayOptions()
    {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
