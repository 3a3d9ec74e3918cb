/*
 * Holds the server's reply to a bid confirmation: a response code as text, the bid amount as a
 * long, and the product's name and index. Gson fills the fields, and only getters expose them.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

/**
 * 确认投标
 */
public class ConfirmBid {


	@SerializedName("respCode")
	private String respCode;

	@SerializedName("bidfee")
	private long bidfee;
	
	@SerializedName("subjectname")
	private String subjectname;
	
	@SerializedName("subjectindex")
	private long subjectindex;

	public String getRespCode() {
		return respCode;
	}

	public long getBidfee() {
		return bidfee;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public long getSubjectindex() {
		return subjectindex;
	}

}
