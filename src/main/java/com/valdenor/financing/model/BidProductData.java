/*
 * Summarizes one product from JSON. Gson fills the fields from the annotated keys, and the class
 * is Serializable so an instance can pass through Java serialization. Several fields can be read
 * through two getters with different capitalization: productIndex through getProductIndex and
 * getSubjectindex, and storeName through getStoreName and getStorename. Setters exist for some
 * fields, so values can be changed after parsing.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品详情
 */
public class BidProductData implements Serializable {


	private static final long serialVersionUID = -3381165719904268277L;

	@SerializedName("subjectindex")
	private long productIndex; // 产品ID

	@SerializedName("subjectname")
	private String productName; // 产品名称

	@SerializedName("storename")
	private String storeName; // 公司名称

	@SerializedName("bidrate")
	private int bidrate; // 已销售份数

	@SerializedName("loan")
	private float loan; // 贷款金额

	@SerializedName("investorrate")
	private float investorrate; // 巴兔率

	@SerializedName("cycletype")
	private int cycleType; // 周期类型

	@SerializedName("cyclenum")
	private int cycleNum; // 周期数

	@SerializedName("status")
	private int status; // 状态

	@SerializedName("minamount")
	private long minamount; // 起购数
	
	/**
	 * Defaults to false when the key is absent, and setNeedLock lets callers change it after
	 * parsing.
	 */
	@SerializedName("needLock")
	private boolean needLock;
	
	
	/**
	 * Returns a boxed Long built from the primitive field, so it is never null; getSubjectindex
	 * returns the same value unboxed.
	 */
	public Long getProductIndex() {
		return productIndex;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getStoreName() {
		return storeName;
	}
	
	public String getProductName() {
		return productName;
	}

	public int getCycleType() {
		return cycleType;
	}

	public int getCycleNum() {
		return cycleNum;
	}

	public boolean isNeedLock() {
		return needLock;
	}

	public void setNeedLock(boolean needLock) {
		this.needLock = needLock;
	}

	public long getSubjectindex() {
		return productIndex;
	}

	public String getStorename() {
		return storeName;
	}

	public void setStorename(String storename) {
		this.storeName = storename;
	}

	public String getSubjectname() {
		return productName;
	}

	public float getInvestorrate() {
		return investorrate;
	}

	/**
	 * Takes an int and widens it to float, so fractional rates cannot be set through this method
	 * even though Gson can read them from JSON.
	 */
	public void setInvestorrate(int investorrate) {
		this.investorrate = investorrate;
	}

	public float getLoan() {
		return loan;
	}

	/**
	 * Takes a long and widens it to float. A float holds 24 bits of precision, so for example
	 * 16777217 is stored as 16777216.
	 */
	public void setLoan(long loan) {
		this.loan = loan;
	}

	public int getCycletype() {
		return cycleType;
	}

	public void setCycletype(int cycletype) {
		this.cycleType = cycletype;
	}

	public int getCyclenum() {
		return cycleNum;
	}

	public void setCyclenum(int cyclenum) {
		this.cycleNum = cyclenum;
	}

	public int getBidrate() {
		return bidrate;
	}

	public void setBidrate(int bidrate) {
		this.bidrate = bidrate;
	}

	public long getMinamount() {
		return minamount;
	}

	public void setMinamount(long minamount) {
		this.minamount = minamount;
	}



}
