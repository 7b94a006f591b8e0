/*
 * A single zoomable image page that loads a URL into a PhotoView through the app's ImageLoader and
 * shows a default picture with a toast when loading fails or is cancelled. The loader listener
 * stores the loaded bitmap and posts messages to a handler, which updates the view on the thread
 * that created the view. loadImage does nothing without a URL or while a live bitmap is held, so
 * it can be called repeatedly. recycleBitmap frees the bitmap and clears the field so that the
 * next loadImage fetches again. setUrl must be called before loadImage.
 */
package com.mireno.game.merchant;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyneno.common.ToastUtil;

import imageloading.DisplayOptions;
import image.ImageLoader;

public class MerchantImageDetailView extends FrameLayout{

    private PhotoView photoView;
    private String url;
    private Bitmap bitmap;
    /**
     * Message code telling the handler that the bitmap field holds a loaded image.
     */
    private final int MSG_BITMAP_READY = 1;
    /**
     * Message code for a failure; the message obj carries the toast text.
     */
    private final int MSG_ERROR = 2;

    /**
     * The no-argument Handler binds to the looper of the creating thread, so listener results are
     * applied on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BITMAP_READY:
                    photoView.setVisibility(VISIBLE);
                    photoView.setImageBitmap(bitmap);
                    break;
                case MSG_ERROR:
                    photoView.setVisibility(VISIBLE);
                    ToastUtil.show(getContext(), (String)msg.obj);
                    photoView.setImageResource(R.drawable.bg_default_view);
                    break;
            }
        }
    };

    private ImageLoadingListener loadListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The photo is hidden while loading and made visible again by both handler cases.
            photoView.setVisibility(GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The failure reason is turned into a localized message before it is posted, so the
            // handler only has to show it.
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, errorMessage(failReason)));
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // The bitmap is kept so that loadImage can skip reloading and recycleBitmap can free
            // it.
            MerchantImageDetailView.this.bitmap = bitmap;
            handler.sendEmptyMessage(MSG_BITMAP_READY);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            handler.sendMessage(handler.obtainMessage(MSG_ERROR, getContext().getString(R.string.photo_bitmap_get_cancel)));
        }

        private String errorMessage(FailReason failReason) {
            // IO and out-of-memory failures get their own messages; every other failure type gets
            // the generic one.
            if (failReason.getType() == FailReason.FailType.IO_ERROR){
                return getContext().getString(R.string.photo_bitmap_get_error_io_error);
            }else if (failReason.getType() == FailReason.FailType.OUT_OF_MEMORY){
                return getContext().getString(R.string.photo_bitmap_get_error_oom);
            }else{
                return getContext().getString(R.string.photo_bitmap_get_error_unknow);
            }
        }
    };

    public MerchantImageDetailView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView(){
        // Fills the page behind the photo with the app's main background colour.
        setBackgroundColor(getContext().getResources().getColor(R.color.fire_main_bg));
        photoView = (PhotoView) LayoutInflater.from(getContext()).inflate(R.layout.layout_image_detail, this, true).findViewById(R.id.photo_view);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener photoTapListener){
        photoView.setOnPhotoTapListener(photoTapListener);
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void loadImage(){

        if (TextUtils.isEmpty(url)){
            return;
        }

        // A held bitmap that is not recycled means the image is already loaded. A recycled one is
        // discarded so the image is loaded again.
        if(bitmap !=  null ){
            if(!bitmap.isRecycled()){
                return;
            }
            bitmap = null;
        }

        // RGB_565 uses two bytes per pixel instead of four; for example a 2000x1500 photo takes
        // about 6 MB instead of 12 MB.
        DisplayOptions options = new DisplayOptions.Builder()
                .enableCaching()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(url , photoView , options , loadListener);
    }

    public void recycleBitmap(){
        if(bitmap != null){
            if(!bitmap.isRecycled()){
                // Recycling frees the pixel memory immediately instead of waiting for garbage
                // collection.
                bitmap.recycle();
            }
            bitmap = null;
        }
    }

}
