/*
 * Works out a storage root once, when the class loads, and builds fixed directory and file paths
 * under it. The static block must stay above the path constants: static initializers run in
 * textual order, so the constants then see storageRoot already set rather than null.
 */
package com.cyneno.common;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	private static String storageRoot;
	static {
		initStorageRoot();
	}

	private static void initStorageRoot() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		else
			storageRoot = findWritableMountPoint();
	}

	private static String findWritableMountPoint() {
		String s = FileUtils.readFileToString("/etc/vold.fstab");
		if (s == null)
			return "/sdcard";
		// The text is split only on spaces, and the token two places after a dev_mount entry is
		// taken as a mount point; the first one that exists and is writable wins, else "/sdcard".
		String[] columns = s.split(" ");
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].contains("dev_mount")) {
				File f = new File(columns[i + 2]);
				if (f.exists() && f.canWrite())
					return f.getAbsolutePath();
			}
		}
		return "/sdcard";
	}

	public static final String ROOT_DIR = storageRoot + File.separator + "merchant/";
	public static final String CRASH_DIR = storageRoot + File.separator + "merchant/crash/";
	public static final String LOG_DIR = storageRoot + File.separator + "merchant/log/";
	public static final String QINIU_RECORD_DIR = storageRoot + File.separator + "merchant/qiniu/record/";
	public static final String RECORD_DIR = storageRoot + File.separator + "merchant/record/";

	public static final String DOWNLOAD_APK_PATH = storageRoot + File.separator + "merchant/download/merchant.apk";

}
