// Stand-in for the com.wq.photo picker library's PickConfig (no registry serves the library): builds the pick request and opens the picker screen.
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.wq.photo.MediaChoseActivity;
import com.yalantis.ucrop.UCrop;

/**
 * One request to pick images. Building it opens {@link MediaChoseActivity} for a result with
 * {@link #PICK_REQUEST_CODE}; the chosen file paths come back as an ArrayList&lt;String&gt; under
 * {@link #EXTRA_STRING_ARRAYLIST}.
 */
public class PickConfig {

    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;

    public static final int PICK_REQUEST_CODE = 10607;

    public static final int DEFAULT_SPANCOUNT = 3;
    public static final int DEFAULT_PICKSIZE = 9;

    public static final String EXTRA_STRING_ARRAYLIST = "data";
    public static final String EXTRA_PICK_MODE = "extra_pick_mode";
    public static final String EXTRA_MAX_SIZE = "extra_max_size";
    public static final String EXTRA_SPAN_COUNT = "extra_span_count";
    public static final String EXTRA_ACTIONBAR_COLOR = "extra_actionbar_color";
    public static final String EXTRA_STATUSBAR_COLOR = "extra_statusbar_color";

    private final int pickMode;
    private final int maxPickSize;
    private final int spanCount;
    private final int actionBarColor;
    private final int statusBarColor;
    private final boolean needCrop;
    private final boolean needCamera;
    private final boolean squareCrop;
    private final UCrop.Options cropOptions;

    private PickConfig(Activity activity, Builder builder) {
        this.pickMode = builder.pickMode;
        this.maxPickSize = builder.pickMode == MODE_SINGLE_PICK ? 1 : Math.max(1, builder.maxPickSize);
        this.spanCount = Math.max(1, builder.spanCount);
        this.actionBarColor = builder.actionBarColor;
        this.statusBarColor = builder.statusBarColor;
        this.needCrop = builder.needCrop;
        this.needCamera = builder.needCamera;
        this.squareCrop = builder.squareCrop;
        this.cropOptions = builder.cropOptions;

        Intent intent = new Intent(activity, MediaChoseActivity.class);
        intent.putExtra(EXTRA_PICK_MODE, pickMode);
        intent.putExtra(EXTRA_MAX_SIZE, maxPickSize);
        intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
        intent.putExtra(EXTRA_ACTIONBAR_COLOR, actionBarColor);
        intent.putExtra(EXTRA_STATUSBAR_COLOR, statusBarColor);
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

    public int getPickMode() {
        return pickMode;
    }

    public int getMaxPickSize() {
        return maxPickSize;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Kept with the request; the picker screen returns the files as they are, without cropping.
     */
    public boolean isNeedCrop() {
        return needCrop;
    }

    /**
     * Kept with the request; the picker screen lists existing pictures only, without a camera tile.
     */
    public boolean isNeedCamera() {
        return needCamera;
    }

    public boolean isSquareCrop() {
        return squareCrop;
    }

    public UCrop.Options getCropOptions() {
        return cropOptions;
    }

    public static class Builder {

        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = DEFAULT_PICKSIZE;
        private int spanCount = DEFAULT_SPANCOUNT;
        private int actionBarColor = Color.parseColor("#03A9F4");
        private int statusBarColor = Color.parseColor("#0288D1");
        private boolean needCrop = false;
        private boolean needCamera = true;
        private boolean squareCrop = false;
        private UCrop.Options cropOptions;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder isneedcrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder actionBarcolor(int color) {
            this.actionBarColor = color;
            return this;
        }

        public Builder statusBarcolor(int color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder isneedcamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder isSqureCrop(boolean squareCrop) {
            this.squareCrop = squareCrop;
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            this.cropOptions = options;
            return this;
        }

        /**
         * How many images multi pick allows; single pick always takes one.
         */
        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /**
         * Columns of the picture grid.
         */
        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * {@link #MODE_SINGLE_PICK} or {@link #MODE_MULTIP_PICK}.
         */
        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        /**
         * Opens the picker with this request.
         */
        public PickConfig build() {
            return new PickConfig(activity, this);
        }
    }
}
