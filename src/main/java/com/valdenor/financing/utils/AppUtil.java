/*
 * Reads the version code of an installed package, and the current app's label, through
 * PackageManager.
 */
package com.valdenor.financing.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

	private AppUtil() {
	}

	/** 已安装的版本号，取不到时为"" */
	public static String getVersionCode(Context context, String packageName) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getApplicationName(Context context) {
		// loadLabel falls back to the package name when the manifest gives no label.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
