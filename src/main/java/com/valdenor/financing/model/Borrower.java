/*
 * Holds a borrower's name in two forms, borrowerName and borrowerNameForFront, plus an update
 * time. All three are read from JSON as strings and exposed only through getters.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 借款人信息
 */
public class Borrower {

	@SerializedName("borrowerNameForFront")
	private String borrowerNameForFront;

	@SerializedName("borrowerName")
	private String borrowerName;

	@SerializedName("updatetime")
	private String updatetime;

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
