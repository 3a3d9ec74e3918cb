/*
 * Stand-in for the share SDK (com.umeng.socialize), which cannot be had here: only the members
 * that the app calls. Writes to the Android log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
