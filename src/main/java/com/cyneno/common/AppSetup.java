package com.cyneno.common;

import android.app.Application;
import android.content.Context;

/**
 * 公共模块在应用启动时的初始化：保存应用 Context 供工具类在调用方没有 Context 时使用，
 * 调试包下把网络请求的 logcat 日志写入 StoragePaths.LOG_DIR。
 * 需在 ChannelUtil.initDebuggable 之后调用。
 */
public class AppSetup {

    private static Context appContext;
    private static LogcatWriter logcatWriter;

    public static synchronized void init(Application application) {
        // Replaced on every call. The application context outlives any Activity.
        appContext = application.getApplicationContext();

        // LogcatWriter 只在 ChannelUtil.debugFlag 为 true 时才会真正开始记录
        if (ChannelUtil.debugFlag && logcatWriter == null) {
            logcatWriter = new LogcatWriter();
            logcatWriter.startLogging(StoragePaths.LOG_DIR);
        }
    }

    /**
     * init 之前为 null。
     */
    public static Context getAppContext() {
        return appContext;
    }
}
