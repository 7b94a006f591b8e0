package com.cyneno.messagepush;

public final class R {
    public static final class drawable {
        public static final int jpush_ic_richpush_actionbar_back=0x7f080071;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f080072;
        public static final int jpush_richpush_btn_selector=0x7f080073;
        public static final int jpush_richpush_progressbar=0x7f080074;
    }
    public static final class id {
        public static final int actionbarLayoutId=0x7f090029;
        public static final int fullWebView=0x7f0900f7;
        public static final int imgRichpushBtnBack=0x7f09010e;
        public static final int imgView=0x7f09010f;
        public static final int popLayoutId=0x7f0901b7;
        public static final int pushPrograssBar=0x7f0901be;
        public static final int rlRichpushTitleBar=0x7f0901e6;
        public static final int tvRichpushTitle=0x7f090265;
        public static final int wvPopwin=0x7f090309;
    }
    public static final class layout {
        public static final int jpush_popwin_layout=0x7f0b00c5;
        public static final int jpush_webview_layout=0x7f0b00c6;
    }
    public static final class string {
        public static final int app_name=0x7f0f0020;
    }
    public static final class style {
        public static final int MyDialogStyle=0x7f1000aa;
    }
}
