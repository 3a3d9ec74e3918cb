/*
 * Gson response whose "data" key fills a BaseBodyResult of TenderDetailData, read through getData,
 * while the BaseResult envelope itself is typed to Object.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class TenderDetail extends BaseResult<Object> {

	@SerializedName("data")
	private BaseBodyResult<TenderDetailData> data;

	public BaseBodyResult<TenderDetailData> getData() {
		return data;
	}

}
