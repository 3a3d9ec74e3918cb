/*
 * Describes one bid as read from JSON: Gson fills each field from the annotated key, reading the
 * nested subject object into a BiderInfo and the borrower object into a Borrower. Every field has
 * a public getter and setter, so code can also build or change a record by hand. Most amounts,
 * rates and times arrive as strings and are stored unparsed. index, bidrate, borrowerindex,
 * investorindex, subjectindex and totalbidrate are ints that stay 0 when their key is absent.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 投标详情
 */
public class BidDetail {

	/**
	 * Filled from the nested subject object. If that key is missing or null the field stays null,
	 * so callers must check it before reading the product's fields.
	 */
	@SerializedName("subject")
	private BiderInfo subject;// 产品信息

	/**
	 * Filled from the nested borrower object; like subject, it stays null when the key is missing
	 * or null.
	 */
	@SerializedName("borrower")
	private Borrower borrower;// 借款人信息

	/**
	 * Kept as the text the server sent. Callers must parse it before arithmetic, and a missing key
	 * gives null rather than zero.
	 */
	@SerializedName("bidfee")
	private String bidfee;// 投标金额

	@SerializedName("loan")
	private String loan;// 年利率

	@SerializedName("interest")
	private String interest;// 总利息

	@SerializedName("bidtype")
	private String bidtype;// 投标类型

	@SerializedName("status")
	private String status;// 状态

	@SerializedName("paystatus")
	private String paystatus;// 还款状态

	@SerializedName("plantime")
	private String plantime;

	@SerializedName("interesttime")
	private String interesttime;

	@SerializedName("updatetime")
	private String updatetime;

	/**
	 * An absent index key leaves 0, which cannot be told apart from a real index of 0.
	 */
	@SerializedName("index")
	private int index;

	@SerializedName("createtime")
	private String createtime;

	@SerializedName("biddesc")
	private String biddesc;

	/**
	 * Stored as an int, unlike the string amounts around it.
	 */
	@SerializedName("bidrate")
	private int bidrate;

	@SerializedName("borrowerid")
	private String borrowerid;

	@SerializedName("borrowerindex")
	private int borrowerindex;

	@SerializedName("investorid")
	private String investorid;

	@SerializedName("investorindex")
	private int investorindex;

	@SerializedName("subjectid")
	private String subjectid;

	@SerializedName("subjectindex")
	private int subjectindex;

	@SerializedName("terminaltype")
	private String terminaltype;

	/**
	 * The total bid amount is text while its companion totalbidrate below is an int, so the two
	 * need different handling when shown or compared.
	 */
	@SerializedName("totalbidfee")
	private String totalbidfee;

	@SerializedName("totalbidrate")
	private int totalbidrate;

	/**
	 * unusefee and usefee are both unparsed strings; nothing in this class checks how they relate
	 * to bidfee or totalbidfee.
	 */
	@SerializedName("unusefee")
	private String unusefee;

	@SerializedName("usefee")
	private String usefee;

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setBiddesc(String biddesc) {
		this.biddesc = biddesc;
	}

	public void setBidfee(String bidfee) {
		this.bidfee = bidfee;
	}

	public void setBidrate(int bidrate) {
		this.bidrate = bidrate;
	}

	public void setBidtype(String bidtype) {
		this.bidtype = bidtype;
	}

	/**
	 * Stores the passed reference, not a copy, so later changes to that Borrower show through
	 * getBorrower.
	 */
	public void setBorrower(Borrower borrower) {
		this.borrower = borrower;
	}

	public void setBorrowerid(String borrowerid) {
		this.borrowerid = borrowerid;
	}

	public void setBorrowerindex(int borrowerindex) {
		this.borrowerindex = borrowerindex;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setInteresttime(String interesttime) {
		this.interesttime = interesttime;
	}

	public void setInvestorid(String investorid) {
		this.investorid = investorid;
	}

	public void setInvestorindex(int investorindex) {
		this.investorindex = investorindex;
	}

	public void setLoan(String loan) {
		this.loan = loan;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public void setPlantime(String plantime) {
		this.plantime = plantime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the passed BiderInfo reference itself, so edits made to it afterwards change this
	 * record's subject as well.
	 */
	public void setSubject(BiderInfo subject) {
		this.subject = subject;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public void setSubjectindex(int subjectindex) {
		this.subjectindex = subjectindex;
	}

	public void setTerminaltype(String terminaltype) {
		this.terminaltype = terminaltype;
	}

	public void setTotalbidfee(String totalbidfee) {
		this.totalbidfee = totalbidfee;
	}

	public void setTotalbidrate(int totalbidrate) {
		this.totalbidrate = totalbidrate;
	}

	public void setUnusefee(String unusefee) {
		this.unusefee = unusefee;
	}

	public void setUsefee(String usefee) {
		this.usefee = usefee;
	}

	public int getIndex() {
		return index;
	}

	public String getCreatetime() {
		return createtime;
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

	/**
	 * Returns the stored Borrower itself, so changes made through it alter this record.
	 */
	public Borrower getBorrower() {
		return borrower;
	}

	public String getBorrowerid() {
		return borrowerid;
	}

	public int getBorrowerindex() {
		return borrowerindex;
	}

	public String getInterest() {
		return interest;
	}

	public String getInteresttime() {
		return interesttime;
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

	public String getPlantime() {
		return plantime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored BiderInfo itself, which may be null when the JSON had no subject.
	 */
	public BiderInfo getSubject() {
		return subject;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public int getSubjectindex() {
		return subjectindex;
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
