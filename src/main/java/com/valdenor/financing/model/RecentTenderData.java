/*
 * Holds one tender entry that Gson reads: ints for index, rates and linked indices, strings for
 * amounts, ids, types and times, and two nested objects. The nested objects are parsed into
 * RecentTenderDataByBorrower and RecentTenderDataBySubject and are null when their keys are
 * absent. borrowerId and subjectId come separately from their own flat keys.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class RecentTenderData {
	@SerializedName("index")
	private int index;

	@SerializedName("createtime")
	private String createTime;

	@SerializedName("updatetime")
	private String updateTime;

	@SerializedName("biddesc")
	private String biddesc;

	/**
	 * bidfee, totalbidfee, interest, loan, usefee and unusefee are text, so callers must parse
	 * them before any arithmetic.
	 */
	@SerializedName("bidfee")
	private String bidfee;

	/**
	 * bidrate and totalbidrate are ints, so a JSON value like 8.5 fails to parse rather than
	 * becoming 8. Absent keys leave 0.
	 */
	@SerializedName("bidrate")
	private int bidrate;

	@SerializedName("bidtype")
	private String bidtype;

	/**
	 * Gson builds this from the nested "borrower" object. It is null when that key is missing, so
	 * callers must check it before calling its getters.
	 */
	@SerializedName("borrower")
	private RecentTenderDataByBorrower borrower;

	@SerializedName("borrowerid")
	private String borrowerId;

	@SerializedName("borrowerindex")
	private int borrowerIndex;

	@SerializedName("interest")
	private String interest;

	@SerializedName("investorid")
	private String investorid;

	@SerializedName("investorindex")
	private int investorindex;

	@SerializedName("loan")
	private String loan;

	@SerializedName("paystatus")
	private String paystatus;

	@SerializedName("status")
	private String status;

	/**
	 * Built from the nested "subject" object and likewise null when that key is absent.
	 */
	@SerializedName("subject")
	private RecentTenderDataBySubject subject;

	@SerializedName("subjectid")
	private String subjectId;

	/**
	 * The key "subjectindex" fills a field named productIndex, so getProductIndex returns the
	 * subject index from the JSON.
	 */
	@SerializedName("subjectindex")
	private int productIndex;

	@SerializedName("terminaltype")
	private String terminaltype;

	@SerializedName("totalbidfee")
	private String totalbidfee;

	@SerializedName("totalbidrate")
	private int totalbidrate;

	@SerializedName("unusefee")
	private String unusefee;

	@SerializedName("usefee")
	private String usefee;

	public int getIndex() {
		return index;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getBiddesc() {
		return biddesc;
	}

	public String getBidfee() {
		return bidfee;
	}

	public int getBidrate() {
		return bidrate;
	}

	public String getBidtype() {
		return bidtype;
	}

	public RecentTenderDataByBorrower getBorrower() {
		return borrower;
	}

	public String getBorrowerId() {
		return borrowerId;
	}

	public int getBorrowerIndex() {
		return borrowerIndex;
	}

	public String getInterest() {
		return interest;
	}

	public String getInvestorid() {
		return investorid;
	}

	public int getInvestorindex() {
		return investorindex;
	}

	public String getLoan() {
		return loan;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public String getStatus() {
		return status;
	}

	public RecentTenderDataBySubject getSubject() {
		return subject;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public int getProductIndex() {
		return productIndex;
	}

	public String getTerminaltype() {
		return terminaltype;
	}

	public String getTotalbidfee() {
		return totalbidfee;
	}

	public int getTotalbidrate() {
		return totalbidrate;
	}

	public String getUnusefee() {
		return unusefee;
	}

	public String getUsefee() {
		return usefee;
	}

}
