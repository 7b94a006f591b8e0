package com.cyneno.imagecache;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f07004a;
        public static final int activity_vertical_margin=0x7f07004b;
    }
    public static final class id {
        public static final int image1=0x7f090107;
        public static final int image2=0x7f090108;
    }
    public static final class layout {
        public static final int activity_image_cache_sample=0x7f0b0033;
    }
    public static final class string {
        public static final int app_name=0x7f0f0020;
    }

}
