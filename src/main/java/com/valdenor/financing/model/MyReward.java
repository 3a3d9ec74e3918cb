/*
 * Parsed response that adds two top-level members to BaseResult: "allRebate", kept as text, and
 * the "investorNum" count as an int, which is 0 when absent.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class MyReward extends BaseResult {

	@SerializedName("allRebate")
	private String allRebate;

	@SerializedName("investorNum")
	private int investorNum;

	public String getAllRebate() {
		return allRebate;
	}

	public int getInvestorNum() {
		return investorNum;
	}

}
