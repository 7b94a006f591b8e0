/*
 * Caches display width, height and density, plus the app version name, in static fields once init
 * stores a context. Getters retry the lookup lazily when a cached value is zero or blank. Before
 * init the refresh does nothing, so width and height stay 0 and density keeps its 3.0 default.
 */
package com.cyneno.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

	/**
	 * Default used until metrics are first read from a context.
	 */
	private static float density = 3.0f;
	private static int screenWidth;
	private static int screenHeight;
	private static String versionName;

	public static final byte CODE_VALUE = 2;

	private static Context appContext;

	public static void init(Context context) {
		appContext = context;
		refreshMetrics();
	}

	private static void refreshMetrics() {
		if (appContext == null)
			return;

		DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		versionName = ToastUtil.getVersionName(appContext);
	}

	public static int getScreenHeight() {
		// Zero means the value was not read yet, so each call retries until a context supplies a
		// value.
		if (screenHeight == 0)
			refreshMetrics();
		return screenHeight;
	}

	public static float getDensity() {
		if (density == 0)
			refreshMetrics();
		return density;
	}

	public static int getScreenWidth() {
		if (screenWidth == 0)
			refreshMetrics();
		return screenWidth;
	}

	public static String getVersionName() {
		if (StringUtil.isBlank(versionName))
			versionName = ToastUtil.getVersionName(appContext);
		return versionName;
	}

	public static int getStatusBarHeight(Activity activity) {
		return ToastUtil.getStatusBarHeight(activity);
	}

	public static int getNavigationBarHeight(Activity activity) {
		return ToastUtil.getNavigationBarHeight(activity);
	}

}
