/*
 * Shows two images one second after the screen is created. onCreate inflates the layout, finds
 * both image views, then posts a delayed message to the handler, whose callback fetches both
 * images through the shared ImageLoader. loadImages relies on ImageLoader.getInstance() having
 * been configured earlier.
 */
package com.cyneno.imagecache.sample;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cyneno.imagecache.R;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCacheSample extends Activity {

    private static final int WHAT_LOAD_IMAGES = 1;

    private ImageView imageView1;
    private ImageView imageView2;

    /**
     * A Handler built with no arguments binds to the looper of the thread creating the activity,
     * the main thread, so loadImages runs there and may touch the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_LOAD_IMAGES)
                loadImages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cache_sample);

        imageView1 = (ImageView) findViewById(R.id.image1);
        imageView2 = (ImageView) findViewById(R.id.image2);

        // The literal 1 equals WHAT_LOAD_IMAGES, so handleMessage calls loadImages after 1000 ms.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void loadImages() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage("http://f.hiphotos.baidu.com/image/pic/item/00e93901213fb80e0ee553d034d12f2eb9389484.jpg",
                                 imageView1);
        imageLoader.displayImage("http://s7.sinaimg.cn/middle/9d75da2btc95250c4e0b6&690",
                                 imageView2);
    }
}
