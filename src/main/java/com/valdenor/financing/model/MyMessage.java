/*
 * Top-level parsed response whose "data" member is a BaseBodyResult typed to MyMessageData, so
 * Gson builds each inner entry as one message.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class MyMessage extends BaseResult {

	@SerializedName("data")
	private BaseBodyResult<MyMessageData> data;

	public BaseBodyResult<MyMessageData> getData() {
		return data;
	}

}
