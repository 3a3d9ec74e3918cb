/*
 * Holds one entry of a product's bid record, read from JSON by Gson. It records when and how much
 * was bid, by which investor index and phone, and from which terminal. It also carries the paging
 * values pageNum and pageSize that arrive on the same object. Only getters exist, so entries are
 * read-only once parsed.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 投标记录
 */
public class BiderItem {

	@SerializedName("createtime")
	private String createtime;// 投标时间

	@SerializedName("bidfee")
	private float bidfee;// 投标金额

	@SerializedName("investorindex")
	private long investorindex;// 投资者index

	@SerializedName("bidtype")
	private String bidType; // 投标类型

	@SerializedName("telephone")
	private String telephone; // 投标者电话

	@SerializedName("terminaltype")
	private String terminaltype;// 终端类型

	@SerializedName("needLock")
	private boolean needLock;

	/**
	 * pageNum and pageSize are read per entry and stay 0 when their keys are absent.
	 */
	@SerializedName("pageNum")
	private int pageNum; // 当前第几页

	@SerializedName("pageSize")
	private int pageSize; // 每页记录数目

	public String getTelephone() {
		return telephone;
	}

	public float getBidfee() {
		return bidfee;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getBidType() {
		return bidType;
	}

	public boolean isNeedLock() {
		return needLock;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getInvestorindex() {
		return investorindex;
	}

	public String getTerminaltype() {
		return terminaltype;
	}

}
