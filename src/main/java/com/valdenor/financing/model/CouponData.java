/*
 * Describes one coupon read from JSON: its amount, serial index, owner, terminal and timestamps,
 * all kept as strings. getUsetype can be compared with USETYPE_USED or USETYPE_OVERDUE to tell
 * used and expired coupons apart.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券
 */
public class CouponData {

	@SerializedName("money")
	private String money;// 金额

	@SerializedName("index")
	private String index;// 券序列号

	@SerializedName("updatetime")
	private String updatetime;// 更新时间

	@SerializedName("usetype")
	private String usetype;// 2 已使用;3 过期

	@SerializedName("terminaltype")
	private String terminaltype;// 终端类型

	@SerializedName("investorindex")
	private String investorindex;

	@SerializedName("investorid")
	private String investorid;

	@SerializedName("createtime")
	private String createtime;// 创建时间

	@SerializedName("usetime")
	private String usetime;// 使用时间

	/**
	 * The constants are strings, so compare with equals, not ==. Calling equals on the constant
	 * also handles a null usetype, and any other value matches neither.
	 */
	public static final String USETYPE_USED = "2";
	public static final String USETYPE_OVERDUE = "3";

	public String getIndex() {
		return index;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getInvestorindex() {
		return investorindex;
	}

	public String getInvestorid() {
		return investorid;
	}

	public String getUsetype() {
		return usetype;
	}

	public String getTerminaltype() {
		return terminaltype;
	}

	public String getUsetime() {
		return usetime;
	}

	public String getMoney() {
		return money;
	}

}
