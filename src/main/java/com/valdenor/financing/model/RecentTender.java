/*
 * Parsed response whose data member, read under its field name "data", is a BaseBodyResult of
 * RecentTenderData entries.
 */
package com.valdenor.financing.model;

import com.valdenor.financing.json.BaseBodyResult;
import com.valdenor.financing.json.BaseResult;

public class RecentTender extends BaseResult {

	private BaseBodyResult<RecentTenderData> data;

	public BaseBodyResult<RecentTenderData> getData() {
		return data;
	}

}
