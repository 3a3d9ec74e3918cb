/*
 * Top-level parsed response whose "data" object is a DrawMoneyRecordData page, reached through
 * getData.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class DrawMoneyRecord extends BaseResult {

	@SerializedName("data")
	private DrawMoneyRecordData data;

	public DrawMoneyRecordData getData() {
		return data;
	}

}
