/*
 * One page of withdrawal records: a total count plus a list of DrawMoneyRecordSingle entries
 * parsed from the JSON array.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DrawMoneyRecordData {

	@SerializedName("total")
	private int total;

	/**
	 * With no annotation, Gson's default naming reads this from the key "rows"; it stays null when
	 * that key is absent.
	 */
	private ArrayList<DrawMoneyRecordSingle> rows;

	public int getTotal() {
		return total;
	}

	public ArrayList<DrawMoneyRecordSingle> getRows() {
		return rows;
	}

}
