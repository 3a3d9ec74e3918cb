/*
 * Holds one reward-record entry that Gson reads from the keys in its annotations. It links a
 * subject, a referrer and an investor, each by an int index and a string id, and keeps names,
 * phones, times and the rebate amount as text. Because it extends BaseResult, whatever fields that
 * class declares are also filled from the same JSON object as each entry.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class MyRewardRecordData extends BaseResult {

	/**
	 * The four int indices stay 0 when their keys are missing, while the paired string ids stay
	 * null. A null id, not a 0 index, therefore shows that a key was absent.
	 */
	@SerializedName("index")
	private int index;

	@SerializedName("createtime")
	private String createtime;

	@SerializedName("updatetime")
	private String updatetime;

	@SerializedName("subjectIndex")
	private int subjectIndex;

	@SerializedName("subjectId")
	private String subjectId;

	@SerializedName("referrerIndex")
	private int referrerIndex;

	@SerializedName("referrerId")
	private String referrerId;

	@SerializedName("investorIndex")
	private int investorIndex;

	@SerializedName("investorId")
	private String investorId;

	@SerializedName("referrerName")
	private String referrerName;

	@SerializedName("referrerTel")
	private String referrerTel;

	@SerializedName("investorName")
	private String investorName;

	@SerializedName("investorTel")
	private String investorTel;

	@SerializedName("invitTime")
	private String invitTime;

	/**
	 * rebateMoney is text, so totals across entries need the caller to parse each value.
	 */
	@SerializedName("rebateMoney")
	private String rebateMoney;

	@SerializedName("rebateTime")
	private String rebateTime;

	@SerializedName("terminalType")
	private String terminalType;

	/**
	 * isRebate is a String, not a boolean, and is passed on exactly as sent, with no mapping here.
	 */
	@SerializedName("isRebate")
	private String isRebate;

	public int getIndex() {
		return index;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getSubjectIndex() {
		return subjectIndex;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public int getReferrerIndex() {
		return referrerIndex;
	}

	public String getReferrerId() {
		return referrerId;
	}

	public int getInvestorIndex() {
		return investorIndex;
	}

	public String getInvestorId() {
		return investorId;
	}

	public String getReferrerName() {
		return referrerName;
	}

	public String getReferrerTel() {
		return referrerTel;
	}

	public String getInvestorName() {
		return investorName;
	}

	public String getInvestorTel() {
		return investorTel;
	}

	public String getInvitTime() {
		return invitTime;
	}

	public String getRebateMoney() {
		return rebateMoney;
	}

	public String getRebateTime() {
		return rebateTime;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public String getIsRebate() {
		return isRebate;
	}

}
