/*
 * Shows a swipeable full-screen gallery with one MerchantImageDetailView page for each media item
 * that has a non-empty URL. showImages rebuilds the page list and tells the pager adapter.
 * showPage jumps to a position without animation and then shows the dialog, and the show override
 * loads the current page's image first. Selecting a page updates currentPosition and loads only
 * that page, so a bitmap is fetched only for pages the user visits. A photo tap or the back button
 * dismisses the dialog, and dismiss recycles every page's bitmap and empties the list, so
 * showImages must run again before the next showPage.
 */
package com.mireno.game.merchant;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.cyneno.common.Logger;

import java.util.ArrayList;
import java.util.List;

import media.MediaItem;

public class ImageDetailDialog extends Dialog {


    private ViewPager viewPager;

    /**
     * Pages in adapter order. The pager is handed these same view objects instead of new ones, so
     * this list alone decides what is displayed.
     */
    private List<MerchantImageDetailView> imageViews = new ArrayList<>();

    /**
     * Index into imageViews read by loadCurrentImage; set both by showPage and by page selection.
     */
    private int currentPosition = 0;

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A page view may still be attached from an earlier instantiation. It is detached
            // first because a view can have only one parent, and addView throws if the child
            // already has one.
            View v = imageViews.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = (View) object;
            container.removeView(v);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // which is needed because showImages replaces the whole list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pager items are the page views themselves, so an identity comparison is enough.
            return view == object;
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The position is stored before loading so loadCurrentImage reads the newly selected
            // page.
            currentPosition = position;
            loadCurrentImage();
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float v, int i1) {
        }
    };

    private OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {

        @Override
        public void onPhotoTap(ImageView imageView, float v, float v1) {
            dismiss();
        }
    };


    public ImageDetailDialog(@NonNull Context context) {
        // The full-screen dialog style lets the gallery cover the whole screen.
        super(context, R.style.Dialog_Fullscreen);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_image_detail);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }


    private void loadCurrentImage() {
        imageViews.get(currentPosition).loadImage();
    }

    public void showImages(List<MediaItem> photoList) {
        clearImages();
        for (int i = 0; i < photoList.size(); i++) {
            // Items with an empty URL are skipped and only logged, so page indexes can be lower
            // than list indexes; for items A, empty, C, page 1 shows C.
            if(!TextUtils.isEmpty(photoList.get(i).getUrl())){
                MerchantImageDetailView imageView = new MerchantImageDetailView(getContext());
                imageView.setOnPhotoTapListener(photoTapListener);
                imageView.setUrl(photoList.get(i).getUrl());
                imageViews.add(imageView);
            }else{
                Logger.logDebug("MerchantImageDetailHelper" , "error[the " + i + "item in photolist is empty]");
            }
        }
        // Called after the list is rebuilt so the pager re-reads the count and, through
        // POSITION_NONE, replaces all of its pages.
        pagerAdapter.notifyDataSetChanged();
    }

    private void clearImages() {
        for (int i = 0; i < imageViews.size(); i++) {
            // Bitmaps are recycled before the views are dropped so their pixel memory is freed
            // right away.
            imageViews.get(i).recycleBitmap();
        }
        imageViews.clear();
    }

    public void showPage(int currentPosition) {
        this.currentPosition = currentPosition;
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        show();
    }

    @Override
    public void show() {
        // Loading of the current page starts before the dialog becomes visible.
        loadCurrentImage();

        super.show();
    }

    @Override
    public void dismiss() {
        // Because bitmaps and pages are released on every dismiss, the next showPage needs a fresh
        // showImages call first.
        clearImages();
        super.dismiss();
    }


}
