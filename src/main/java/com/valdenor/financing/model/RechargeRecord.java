/*
 * Top-level parsed response whose "data" member is a BaseBodyResult typed to RechargeRecordData,
 * so Gson builds each inner entry as a recharge record.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class RechargeRecord extends BaseResult {

	@SerializedName("data")
	private BaseBodyResult<RechargeRecordData> data;

	public BaseBodyResult<RechargeRecordData> getData() {
		return data;
	}

}
