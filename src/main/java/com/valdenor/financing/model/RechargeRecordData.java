/*
 * One recharge entry read by Gson: an int trade index and strings for tradetype, order id,
 * trademoney, trandatetime, tranfinishtime, buyer phone and the system result code and message.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class RechargeRecordData {

	/**
	 * tradeIndex is the only numeric field and stays 0 when "tradeindex" is absent.
	 */
	@SerializedName("tradeindex")
	private int tradeIndex;

	@SerializedName("tradetype")
	private String tradetype;

	@SerializedName("sysorderid")
	private String sysorderId;

	/**
	 * trademoney is text and must be parsed by callers before any sum.
	 */
	@SerializedName("trademoney")
	private String trademoney;

	@SerializedName("trandatetime")
	private String trandatetime;

	@SerializedName("tranfinishtime")
	private String tranfinishtime;

	@SerializedName("buyerphone")
	private String buyerphone;

	@SerializedName("sysrescode")
	private String sysrescode;

	@SerializedName("sysrespmessage")
	private String sysrespmessage;

	public int getTradeIndex() {
		return tradeIndex;
	}

	public String getTradetype() {
		return tradetype;
	}

	public String getSysorderId() {
		return sysorderId;
	}

	public String getTrademoney() {
		return trademoney;
	}

	public String getTrandatetime() {
		return trandatetime;
	}

	public String getTranfinishtime() {
		return tranfinishtime;
	}

	public String getBuyerphone() {
		return buyerphone;
	}

	public String getSysrescode() {
		return sysrescode;
	}

	public String getSysrespmessage() {
		return sysrespmessage;
	}

}
