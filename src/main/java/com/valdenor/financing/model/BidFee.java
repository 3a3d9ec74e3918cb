/*
 * Holds the bid limits the server sends for one product: minimum and maximum amounts, the
 * account's remaining balance and the product's remaining quota. These four are long values that
 * stay 0 when absent. The product's index and name are kept as text, and only getters exist, so
 * Gson is what fills the fields.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获得可用的投标价格(根据产品id取价格)
 */
public class BidFee {

	@SerializedName("minamount")
	private long minamount; // 最小金额

	@SerializedName("maxamount")
	private long maxamount; // 最大金额
	

	@SerializedName("subjectindex")
	private String subjectIndex; // 产品索引
	
	@SerializedName("subjectname")
	private String subjectname; // 产品name

	@SerializedName("accountrest")
	private long accountrest; // 账户可用余额

	@SerializedName("subjectrest")
	private long subjectrest; // 标的剩余额度

	public long getMinamount() {
		return minamount;
	}

	public long getMaxamount() {
		return maxamount;
	}

	public long getAccountrest() {
		return accountrest;
	}

	public long getSubjectrest() {
		return subjectrest;
	}

	public String getSubjectName() {
		return subjectname;
	}

	public String getSubjectIndex() {
		return subjectIndex;
	}

}
