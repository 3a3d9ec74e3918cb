/*
 * Holds the basic figures for one demand-deposit product, namely net value, seven-day yield and
 * their date. The figures are strings read by Gson into a subclass of BaseResult.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

/**
 * 获取活期产品中指定产品的基本信息
 */
public class CommonMoneyPot extends BaseResult {

	
	@SerializedName("netValue")
	private String netValue;//复权净值
	
	@SerializedName("yield")
	private String yield;//七日收益率 
	
	@SerializedName("date")
	private String date;//日期

	public String getDate() {
		return date;
	}

	public String getYield() {
		return yield;
	}

	public String getNetValue() {
		return netValue;
	}
 
}
