/*
 * Stand-in for the share SDK (com.umeng.socialize), which cannot be had here: only the members
 * that the app calls. Platform apps are never launched, so there is no result to hand on.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
