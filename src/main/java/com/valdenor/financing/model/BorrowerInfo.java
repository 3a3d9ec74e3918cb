/*
 * Holds a product's repayment type, investor rate, cycle type and count, status and name as read
 * from JSON. BiderInfo extends it without adding fields, so BidDetail's subject object is parsed
 * into these same fields. Every field has a getter and a setter.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 借款人信息
 */
public class BorrowerInfo {

	@SerializedName("repaytype")
	private String repayType;// 还款方式

	@SerializedName("investorrate")
	private String investorrate;// 投资者比例

	/**
	 * Kept as a string here, while BidProductData and BidProductDetail read the same cycletype key
	 * as an int.
	 */
	@SerializedName("cycletype")
	private String cycletype;// 周期类型

	@SerializedName("cyclenum")
	private int cyclenum;// 周期数字

	@SerializedName("status")
	private String status; // 表的状态

	@SerializedName("subjectname")
	private String subjectName;// 名称

	public String getSubjectName() {
		return subjectName;
	}

	public String getRepayType() {
		return repayType;
	}

	public String getInvestorrate() {
		return investorrate;
	}

	public String getCycletype() {
		return cycletype;
	}

	public int getCyclenum() {
		return cyclenum;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setRepayType(String repayType) {
		this.repayType = repayType;
	}

	public void setInvestorrate(String investorrate) {
		this.investorrate = investorrate;
	}

	public void setCycletype(String cycletype) {
		this.cycletype = cycletype;
	}

	public void setCyclenum(int cyclenum) {
		this.cyclenum = cyclenum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
