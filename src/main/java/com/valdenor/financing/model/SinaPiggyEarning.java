/*
 * Gson-bound earning entry holding a date, net value and yield, each kept as the raw JSON string,
 * inside the BaseResult envelope typed to itself.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class SinaPiggyEarning extends BaseResult<SinaPiggyEarning> {
	@SerializedName("date")
	private String date;
	@SerializedName("netValue")
	private String netValue;
	@SerializedName("yield")
	private String yield;
	
	public String getDate() { return date; }
	public String getYield() { return yield; }
	public String getNetValue() { return netValue; }
}
