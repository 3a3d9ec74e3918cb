/*
 * Carries the redirectForm text of a bid response whose other fields come from BaseBidResult. Gson
 * fills it from the key of the same name, and the setter lets callers replace it.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseBidResult;

/**
 * 开启自动投标
 */
public class AutoBidControlInfo extends BaseBidResult {

	@SerializedName("redirectForm")
	private String redirectForm;

	public String getRedirectForm() {
		return redirectForm;
	}

	public void setRedirectForm(String redirectForm) {
		this.redirectForm = redirectForm;
	}

}
