/*
 * Holds one money-record entry that Gson reads from the keys in its annotations: index numbers as
 * int, and amounts, names, types and times as strings. Several Java names differ from their keys
 * only in case, such as commonId from "commonid" and userIndex from "userindex", so the annotation
 * alone decides which key fills each field.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class MoneyRecordData {

	@SerializedName("updatetime")
	private String updateTime;

	/**
	 * fee, keepfee and chargefee are text and may each be null when their keys are absent, so
	 * callers parse and null-check them before any arithmetic.
	 */
	@SerializedName("fee")
	private String fee;

	@SerializedName("accounttype")
	private String accountType;

	@SerializedName("userid")
	private String userid;

	/**
	 * investorindex, index, commonIndex and userIndex default to 0 when their keys are missing,
	 * and callers cannot tell that apart from a real 0.
	 */
	@SerializedName("investorindex")
	private int investorindex;

	@SerializedName("chargetype")
	private String chargetype;

	@SerializedName("createtime")
	private String createTime;

	@SerializedName("keepfee")
	private String keepfee;

	@SerializedName("index")
	private int index;

	@SerializedName("commonid")
	private String commonId;

	@SerializedName("commonindex")
	private int commonIndex;

	@SerializedName("username")
	private String username;

	@SerializedName("chargename")
	private String chargename;

	@SerializedName("userindex")
	private int userIndex;

	@SerializedName("reverse")
	private String reverse;

	@SerializedName("investorid")
	private String investorid;

	@SerializedName("usertype")
	private String userType;

	@SerializedName("chargefee")
	private String chargefee;

	public int getIndex() {
		return index;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getChargefee() {
		return chargefee;
	}

	public String getChargename() {
		return chargename;
	}

	public String getChargetype() {
		return chargetype;
	}

	public String getCommonId() {
		return commonId;
	}

	public int getCommonIndex() {
		return commonIndex;
	}

	public String getFee() {
		return fee;
	}

	public String getInvestorid() {
		return investorid;
	}

	public int getInvestorindex() {
		return investorindex;
	}

	public String getKeepfee() {
		return keepfee;
	}

	public String getReverse() {
		return reverse;
	}

	public String getUserid() {
		return userid;
	}

	public int getUserIndex() {
		return userIndex;
	}

	public String getUsername() {
		return username;
	}

	public String getUserType() {
		return userType;
	}

}
