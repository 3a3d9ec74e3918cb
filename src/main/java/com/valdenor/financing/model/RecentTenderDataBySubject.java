/*
 * Nested subject object inside a tender entry: subjectname, repaytype, investorrate, cycletype and
 * status as strings, plus cyclenum as a long.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class RecentTenderDataBySubject {

	@SerializedName("subjectname")
	private String subjectname;

	@SerializedName("repaytype")
	private String repaytype;

	@SerializedName("investorrate")
	private String investorrate;

	@SerializedName("cycletype")
	private String cycletype;

	/**
	 * cyclenum stays 0 if missing, and a fractional value like 1.5 fails to parse instead of
	 * rounding. investorrate, being text, keeps whatever decimal form the server sends.
	 */
	@SerializedName("cyclenum")
	private long cyclenum;

	@SerializedName("status")
	private String status;

	public String getSubjectname() {
		return subjectname;
	}

	public String getRepaytype() {
		return repaytype;
	}

	public String getInvestorrate() {
		return investorrate;
	}

	public String getCycletype() {
		return cycletype;
	}

	public long getCyclenum() {
		return cyclenum;
	}

	public String getStatus() {
		return status;
	}

}
