/*
 * A full-screen dialog that shows one MerchantImageDetailView. setImage frees the previous bitmap
 * and stores the new URL, show loads the image after the dialog becomes visible, and a photo tap
 * or dismiss recycles the bitmap. Because dismiss frees the bitmap, each later show loads the
 * image again.
 */
package com.mireno.game.merchant;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

import media.MediaItem;

public class SingleImageDialog extends Dialog {

    private MerchantImageDetailView imageView;

    private OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {

        @Override
        public void onPhotoTap(ImageView imageView, float v, float v1) {
            dismiss();
        }
    };

    public SingleImageDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initView();
    }

    private void initView(){
        imageView = new MerchantImageDetailView(getContext());
        setContentView(imageView);
        imageView.setOnPhotoTapListener(photoTapListener);
    }

    public void setImage(MediaItem photo) {
        if (photo == null) {
            return;
        }
        // Recycled first so that loadImage does not find the old live bitmap and skip loading the
        // new URL.
        imageView.recycleBitmap();
        imageView.setUrl(photo.getUrl());
    }

    @Override
    public void show() {
        super.show();
        imageView.loadImage();
    }

    @Override
    public void dismiss() {
        imageView.recycleBitmap();
        super.dismiss();
    }
}
