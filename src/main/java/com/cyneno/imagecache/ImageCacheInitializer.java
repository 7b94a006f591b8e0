package com.cyneno.imagecache;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import ey.b_2;
import ey.d_2;
import ey.e_2;

import java.net.URLEncoder;

/**
 * Configures the shared loader returned by d_2.a(). Call this once, before any image is loaded.
 */
public class ImageCacheInitializer {

    public static Application application;

    public static ev.a_2 cacheKeyGenerator = new ev.a_2() {

        @Override
        public String a(String imageUri) {
            try {
                return URLEncoder.encode(imageUri, "utf-8");
            } catch (Exception e) {
                // If encoding throws, the URI's hash code becomes the key, so two different URIs
                // can then share one cache entry.
                return "" + imageUri.hashCode();
            }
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
        e_2 config = new e_2.a_2(context)
                .a(3)
                .b(5)
                .c(maxmem / 8)
                .a()
                .c()
                .d(DISK_CACHE_SIZE)
                .a(cacheKeyGenerator)
                .a(createDisplayOptions())
                .a(new ex.a_2(maxmem / 8)).d();

        d_2.a().a(config);
    }

    private static b_2 createDisplayOptions()
    {
        return new b_2.a_2()
                .b()
                .c()
                .a(Bitmap.Config.RGB_565).d();
    }
}
