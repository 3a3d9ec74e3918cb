/*
 * One message entry read by Gson, with its index, times, text, telephone, result code and type as
 * fields plus an int read flag.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class MyMessageData {

	@SerializedName("index")
	private int index;

	@SerializedName("createtime")
	private String createtime;

	@SerializedName("updatetime")
	private String updatetime;

	@SerializedName("resultCode")
	private String resultCode;

	@SerializedName("smsType")
	private String smsType;

	@SerializedName("smsSignName")
	private String smsSignName;

	@SerializedName("telephone")
	private String telephone;

	@SerializedName("smsmessage")
	private String smsmessage;

	/**
	 * isread is an int rather than a boolean, so a JSON true or false here makes parsing fail, and
	 * a missing key leaves 0.
	 */
	@SerializedName("isread")
	private int isread;

	public int getIndex() {
		return index;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getSmsType() {
		return smsType;
	}

	public String getSmsSignName() {
		return smsSignName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getSmsmessage() {
		return smsmessage;
	}

	public int getIsread() {
		return isread;
	}

}
