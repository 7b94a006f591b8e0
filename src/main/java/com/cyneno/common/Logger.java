/*
 * log is just another name for logDebug. Every method passes String.valueOf(msg), so a null
 * message prints as "null" instead of failing.
 */
package com.cyneno.common;

import android.util.Log;

/**
 * 日志输出：调试级日志只在可调试包（ChannelUtil.debugFlag）中输出，info 与 error 始终输出。
 */
public class Logger {

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (ChannelUtil.debugFlag)
            Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
