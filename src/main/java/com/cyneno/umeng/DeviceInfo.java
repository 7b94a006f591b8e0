/*
 * Builds a JSON string identifying the device, with "mac" and "device_id" keys. getDeviceInfo uses
 * checkPermission2 to decide whether the telephony device ID may be read, and reads the MAC from
 * the wlan0 or eth0 address file. For device_id it falls back from the telephony ID to the MAC,
 * then to ANDROID_ID. Any exception makes it return null.
 */
package com.cyneno.umeng;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfo {

	/**
	 * 从6.0开始 判断是否有权限
	 */
	public static boolean checkPermission2(Context context, String permission) {
		// 6.0才用动态权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From API 23, checkSelfPermission is called by reflection; any reflection failure
			// counts as not granted.
			try {
				Class contextClass = Class
						.forName("android.content.Context");
				Method method = contextClass.getMethod("checkSelfPermission",
						String.class);
				int result = (Integer) method.invoke(context, permission);
				if (result == PackageManager.PERMISSION_GRANTED) {
					return true;
				}
			} catch (Exception e) {

			}
		} else {
			// Below API 23, the grant is checked through PackageManager for this app's own
			// package.
			PackageManager pm = context.getPackageManager(); // 得到管理器
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取设备唯一ID
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = null;
			if (checkPermission2(context, Manifest.permission.READ_PHONE_STATE)) {
				device_id = tm.getDeviceId();
			}
			String mac = null;
			FileReader fstream = null;
			try {
				// If wlan0's address file is missing, eth0's is tried. If that is missing too, the
				// exception reaches the outer catch and the method returns null.
				fstream = new FileReader("/sys/class/net/wlan0/address");
			} catch (FileNotFoundException e) {
				fstream = new FileReader("/sys/class/net/eth0/address");
			}

			if (fstream != null) {
				BufferedReader in = null;
				try {
					in = new BufferedReader(fstream, 1024);
					mac = in.readLine();
				} catch (IOException e) {
				} finally {
					if (fstream != null) {
						try {
							fstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// With a null MAC the key is left out, since JSONObject.put with a null value removes
			// the name.
			json.put("mac", mac);

			// Without the phone-state permission device_id is null here, so the MAC becomes the
			// ID; an empty or null MAC moves on to ANDROID_ID.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
