/*
 * Holds the result of a version check: the latest version name and code, whether an update is
 * forced, where to get it and what changed. All five values are strings with getters and setters,
 * so callers can fill an instance by hand or let Gson read it. lastVersionCode and forceUpdate
 * must be parsed before they are compared or tested.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 版本检测信息信息
 */
public class ClientUpdate implements Serializable {

	private static final long serialVersionUID = -4519063135420366873L;

	@SerializedName("lastVersionName")
	private String lastVersionName; // 版本名

	/**
	 * Compared as text, "10" sorts before "9", so convert it to a number before comparing
	 * versions.
	 */
	@SerializedName("lastVersionCode")
	private String lastVersionCode; // 最新版本

	@SerializedName("forceUpdate")
	private String forceUpdate; // 是否强制更新

	@SerializedName("updateURL")
	private String updateURL; // 更新地址

	@SerializedName("updateDesc")
	private String updateDesc; // 更新描述

	public void setLastVersionName(String lastVersionName) {
		this.lastVersionName = lastVersionName;
	}

	public void setLastVersionCode(String lastVersionCode) {
		this.lastVersionCode = lastVersionCode;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setUpdateURL(String updateURL) {
		this.updateURL = updateURL;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public String getLastVersionName() {
		return lastVersionName;
	}

	public String getLastVersionCode() {
		return lastVersionCode;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getUpdateURL() {
		return updateURL;
	}

}
