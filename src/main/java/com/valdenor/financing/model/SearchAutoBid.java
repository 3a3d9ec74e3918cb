/*
 * Parsed response adding three int settings to BaseResult: selectbidrate, selecttimemin and
 * selecttimemax, each 0 when its key is absent.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class SearchAutoBid extends BaseResult {
	@SerializedName("selectbidrate")
	private int selectbidrate;
	@SerializedName("selecttimemax")
	private int selecttimemax;
	@SerializedName("selecttimemin")
	private int selecttimemin;

	public int getSelecttimemin() {
		return selecttimemin;
	}

	public int getSelecttimemax() {
		return selecttimemax;
	}

	public int getSelectbidrate() {
		return selectbidrate;
	}
}
