/*
 * Holds app-wide constants: a debug flag, server base addresses, the minimum time a loading dialog
 * stays up, and storage folders under external storage.
 */
package com.valdenor.financing.common;

import android.os.Environment;

/**
 * 常量;
 * 
 */
public class CommonParams {

	private CommonParams() {
	}

	public static final boolean DEBUG = true;
	public static final String shareUrl = "https://lender.example/financing-app/activity/shareinit?";
	public static final String url = "https://lender.example/financing-app/";
	public static final String testurl = "http://10.46.178.109:8080/financing-app/";
	public static final String imgUrl = "https://lender.example/financing-app/image/view?path=";
	/**
	 * Milliseconds. DialogHelper's MIN_SHOW_TIME takes this value.
	 */
	public static final long MIN_LOADING_UI_SHOW_TIME = 600;

	/**
	 * Computed once, when the class is first loaded, from the external storage path at that
	 * moment. DIR_DOWNLOAD is built on top of it.
	 */
	public static final String DIR_ROOT = Environment.getExternalStorageDirectory() + "/Financi";
	// 下载目录路径
	public static final String DIR_DOWNLOAD = DIR_ROOT + "/Download";

}
