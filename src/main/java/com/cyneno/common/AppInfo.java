/*
 * Reads the app's version code and name from the package manager once, in init, into static fields
 * that other code can read.
 */
package com.cyneno.common;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * @Description 获取应用信息
 */

public class AppInfo {

    /**
     * Stays 0 until init runs, and becomes -1 if the package info cannot be read.
     */
    public static int versionCode;
    public static String versionName;

    public static void init(Context context) {
        versionCode = readVersionCode(context);
        versionName = readVersionName(context);
    }

    private static int readVersionCode(Context context) {
        int code = -1;
        try {
            String pn = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pn, 0);
            code = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    private static String readVersionName(Context context) {
        // Empty rather than null on any failure or missing name, so callers never see null here
        // after init.
        String versionName = "";
        try {
            String pn = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(pn, 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }
}
