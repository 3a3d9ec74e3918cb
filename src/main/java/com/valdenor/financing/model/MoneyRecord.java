/*
 * Top-level parsed response whose "data" member is a BaseBodyResult typed to MoneyRecordData, so
 * Gson builds each inner entry as a MoneyRecordData object.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class MoneyRecord extends BaseResult {

	@SerializedName("data")
	private BaseBodyResult<MoneyRecordData> data;

	public BaseBodyResult<MoneyRecordData> getData() {
		return data;
	}

}
