/*
 * Holds an account summary read from JSON: Gson fills each field from the key named in its
 * @SerializedName annotation, and callers read the values through getters. A numeric key missing
 * from the JSON leaves its field at 0. A missing text key leaves yield, netValue or
 * autobidLocation null.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;
import com.valdenor.financing.json.BaseResult;

import java.io.Serializable;

/**
 * 账户信息
 */
public class AccountInfo extends BaseResult<AccountInfo> implements Serializable {

		@SerializedName("useMoney")
		private float useMoney; // 可用金额

		@SerializedName("totalMoney")
		private float totalMoney; // 账户总金额

		@SerializedName("rewardfee")
		private float rewardfee; // 累计收益

		/**
		 * The JSON key is all lower case while the field is camel case, so the annotation is what
		 * links them; renaming the field alone keeps the mapping.
		 */
		@SerializedName("investindex")
		private float investIndex;

		@SerializedName("unpayPrincipal")
		private float unpayPrincipal;

		@SerializedName("interestEarn")
		private float interestEarn;

		@SerializedName("hisEarning")
		private float hisEarning;

		@SerializedName("autobidNum")
		private int autobidNum;

		@SerializedName("autobidLocation")
		private String autobidLocation;

		/**
		 * Held as a double, while the other amounts in this class are float, and returned
		 * unchanged by getCashration.
		 */
		@SerializedName("cashration")
		private double cashration;// 提现到账金额（百分比）

		@SerializedName("piggyDayEarning")
		private float piggyDayEarning;
		
		@SerializedName("piggyEarning")
		private float piggyEarning;
		
		/**
		 * yield and netValue arrive as text, so callers must parse them before any arithmetic.
		 */
		@SerializedName("yield")
		private String yield;
		
		@SerializedName("netValue")
		private String netValue;

		public String getNetValue() {
			return netValue;
		}

		public String getYield() {
			return yield;
		}

		public float getUnpayPrincipal() {
			return unpayPrincipal;
		}

		public float getInterestEarn() {
			return interestEarn;
		}

		public float getUseMoney() {
			return useMoney;
		}

		public float getPiggyDayEarning() {
			return piggyDayEarning;
		}

		/**
		 * Reads the same field as getTotalMoney.
		 */
		public float totalMoney() {
			return totalMoney;
		}
		
		/**
		 * Overwrites totalMoney, the only field here with a setter, so later calls to totalMoney()
		 * and getTotalMoney() return the new value instead of the one read from JSON.
		 */
		public void setPiggytotalMoney(float totalMoney){
			this.totalMoney = totalMoney;
		}

		public float getInvestIndex() {
			return investIndex;
		}

		public int getAutobidNum() {
			return autobidNum;
		}

		public float getPiggyEarning() {
			return piggyEarning;
		}

		public float getHisEarning() {
			return hisEarning;
		}

		public float getRewardfee() {
			return rewardfee;
		}

		public double getCashration() {
			return cashration;
		}

		public float getTotalMoney() {
			return totalMoney;
		}
		
		public String getAutobidLocation() {
			return autobidLocation;
		}
}
