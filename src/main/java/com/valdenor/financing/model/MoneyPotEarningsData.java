/*
 * One earnings entry read by Gson: identifiers and times as strings, balance and totalreturnmoney
 * as long, and returnmoney as float.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class MoneyPotEarningsData {

	@SerializedName("id")
	private String id;

	@SerializedName("sinauid")
	private String sinauid;

	/**
	 * balance and totalreturnmoney are long, so a JSON value with a fractional part such as 10.5
	 * makes parsing fail instead of being cut to 10. returnmoney is a float and keeps the
	 * fraction.
	 */
	@SerializedName("balance")
	private long balance;

	@SerializedName("returnmoney")
	private float returnmoney;

	@SerializedName("tradetime")
	private String tradetime;

	@SerializedName("totalreturnmoney")
	private long totalreturnmoney;

	@SerializedName("createtime")
	private String createtime;

	public String getId() {
		return id;
	}

	public String getSinauid() {
		return sinauid;
	}

	public long getBalance() {
		return balance;
	}

	public float getReturnmoney() {
		return returnmoney;
	}

	public String getTradetime() {
		return tradetime;
	}

	public long getTotalreturnmoney() {
		return totalreturnmoney;
	}

	public String getCreatetime() {
		return createtime;
	}

}
