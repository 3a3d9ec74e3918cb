/*
 * Holds one bid's amount as a float and its annual rate and share count as unparsed strings. Gson
 * fills the fields, which only getters expose, and the fixed serialVersionUID keeps serialized
 * copies readable while the value stays unchanged.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 投标
 */
public class BidInfo implements Serializable {

	private static final long serialVersionUID = 7960360036193692841L;
	
	@SerializedName("bidfee")
	private float bidfee;// 投标金额

	@SerializedName("bidrate")
	private String bidrate;//年化

	@SerializedName("bidnum")
	private String bidnum;//份数

	public float getBidfee() {
		return bidfee;
	}

	public String getBidrate() {
		return bidrate;
	}

	public String getBidnum() {
		return bidnum;
	}

}
