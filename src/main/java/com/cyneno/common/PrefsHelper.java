/*
 * One shared SharedPreferences, opened from the application context. If init has not run yet, the
 * first read or write tries the context saved by AppSetup. When neither is available, writes are
 * dropped and reads return their defaults.
 */
package com.cyneno.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级 SharedPreferences 读写，需在 Application.onCreate 中先调用 init。
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "merchant_prefs";

    private static SharedPreferences prefs;

    public static synchronized void init(Context context) {
        // The application context is used, so a passed Activity is not held.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPrefs() {
        // Lazy fallback init; it stays null until either init has run or AppSetup has stored a
        // context.
        if (prefs == null) {
            // init 之前调用时退回到 AppSetup 保存的应用 Context
            Context context = AppSetup.getAppContext();
            if (context != null) {
                init(context);
            }
        }
        return prefs;
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getPrefs();
        // With no prefs the value is silently not saved.
        if (sp != null) {
            // apply writes in the background, so a read right after still sees the new value in
            // memory.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = getPrefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 未保存过时返回 null
     */
    public static String getString2(String key) {
        SharedPreferences sp = getPrefs();
        // The defaults come from both paths here: no prefs, or a key that was never saved.
        return sp == null ? null : sp.getString(key, null);
    }

    /**
     * 未保存过时返回 0
     */
    public static int getInt2(String key) {
        SharedPreferences sp = getPrefs();
        return sp == null ? 0 : sp.getInt(key, 0);
    }
}
