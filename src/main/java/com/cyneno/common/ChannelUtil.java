/*
 * Sets the shared debugFlag from the app's debuggable flag. initDebuggable must run before
 * AppSetup.init and other readers of the flag.
 */
package com.cyneno.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 渠道/包类型信息
 */
public class ChannelUtil {

    /**
     * 是否为可调试包（debuggable），Analytics 与 LogcatWriter 据此打开调试输出。
     */
    public static boolean debugFlag = false;

    public static void initDebuggable(Context context) {
        // A null context leaves the flag unchanged.
        if (context == null)
            return;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debugFlag = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure while reading the info resets the flag to false.
            debugFlag = false;
        }
    }
}
