/*
 * Stand-in for the share SDK (com.umeng.socialize), which cannot be had here: only the members
 * that the app calls.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
