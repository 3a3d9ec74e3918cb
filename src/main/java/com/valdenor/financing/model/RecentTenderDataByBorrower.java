/*
 * Nested borrower object inside a tender entry, carrying an update time and two name strings, one
 * keyed "borrowerNameForFront". Any missing key leaves its field null.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class RecentTenderDataByBorrower {

	@SerializedName("updatetime")
	private String updatetime;

	@SerializedName("borrowerName")
	private String borrowerName;

	@SerializedName("borrowerNameForFront")
	private String borrowerNameForFront;

	public String getUpdatetime() {
		return updatetime;
	}

	public String getBorrowerName() {
		return borrowerName;
	}

	public String getBorrowerNameForFront() {
		return borrowerNameForFront;
	}

}
