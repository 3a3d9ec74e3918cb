/*
 * Stand-in for the share SDK (com.umeng.socialize), which cannot be had here: only the members
 * that the app calls. A chooser dialog lists the platforms, and the pick is reported to the listener.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
	private String title;
	private String text;
	private UMImage media;
	private String targetUrl;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Shows the chooser: a pick reports onResult for that platform, a dismissal onCancel. */
	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		final boolean[] picked = new boolean[1];
		new AlertDialog.Builder(activity).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				picked[0] = true;
				if (listener != null) {
					listener.onResult(platforms[which]);
				}
			}
		}).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!picked[0] && listener != null) {
					listener.onCancel(null);
				}
			}
		}).show();
	}
}
