/*
 * Parsed response adding one string, read from the "formStr" key, to the fields inherited from
 * BaseResult.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

public class SinaInfo extends BaseResult {

	@SerializedName("formStr")
	private String formStr;

	public String getFormStr() {
		return formStr;
	}

}
