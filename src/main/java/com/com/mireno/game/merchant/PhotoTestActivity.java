/*
 * Test screen that picks up to three photos and shows each one as a 100dp thumbnail in a
 * LinearLayout. Clicking the test view calls picker.open(3). onActivityResult hands every result
 * to the picker, whose callback replaces the thumbnails with one ImageView per selected photo.
 */
package com.com.mireno.game.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wq.photo.R;
import com.cyneno.common.ImageCompressor;
import com.cyneno.common.ToastUtil;

import media.MediaItem;

import java.util.List;

public class PhotoTestActivity extends AppCompatActivity {
    private PhotoPicker picker;
    private LinearLayout imagePool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_test);
        imagePool = (LinearLayout) findViewById(R.id.image_pool);
        // The callback captures imagePool, so the view must be found before any result arrives.
        picker = new PhotoPicker(this, new PhotosCallback() {
            @Override
            public void onPhotosSelected(List<MediaItem> photos) {
                // A new non-empty selection clears old thumbnails instead of appending to them.
                if (photos.size() > 0) {
                    imagePool.removeAllViews();
                    for (MediaItem imgPath : photos) {
                        addImageView(imgPath.getPath());
                    }
                    // Schedules a redraw of the pool once all views have been added.
                    imagePool.postInvalidate();
                }
            }
        });
        findViewById(R.id.test ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.open( 3 );
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, and the picker ignores codes other than its own.
        picker.handleResult( requestCode,resultCode,data );
    }
    /**
     * Decodes the file at path with ImageCompressor and adds it at 100x100 dp with a 5dp start
     * margin. Sizes are converted to pixels for this context by ToastUtil.dpToPx.
     */
    private void addImageView(String path) {
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageBitmap(ImageCompressor.decodeBitmap(path));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ToastUtil.dpToPx(this, 100f),
                ToastUtil.dpToPx(this, 100f));
        params.setMarginStart( ToastUtil.dpToPx( this,5f ) );
        imagePool.addView(iv, params);
    }
}
