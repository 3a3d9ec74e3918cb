/*
 * Holds an account summary that Gson reads from one JSON object: one long count, remaintimes, and
 * twenty float amounts, each taken from the key in its annotation. Every field has a getter, and
 * setPiggyEaring is the only setter, so after parsing only piggyEaring can change.
 */
package com.valdenor.financing.model;

import com.google.gson.annotations.SerializedName;

public class GeneralAccount {

	private static final long serialVersionUID = 2761054955830089205L;

	/**
	 * remaintimes is a long and stays 0 when the key is absent. A fractional JSON value such as
	 * 3.5 makes Gson fail instead of truncating it to 3.
	 */
	@SerializedName("remaintimes")
	private long remaintimes;

	/**
	 * Each float amount holds about seven significant digits, so a JSON value of 12345678.91 is
	 * stored as 12345679.0. Missing keys leave 0.0.
	 */
	@SerializedName("piggyEaring")
	private float piggyEaring;

	@SerializedName("unUseFee")
	private float unUseFee;

	@SerializedName("useFee")
	private float useFee;

	@SerializedName("totaluseFee")
	private float totaluseFee;

	@SerializedName("frozenUseFee")
	private float frozenUseFee;

	@SerializedName("frozenUnUseFee")
	private float frozenUnUseFee;

	@SerializedName("subFrozenUnUseFee")
	private float subFrozenUnUseFee;

	@SerializedName("totalMoney")
	private float totalMoney;

	@SerializedName("frozenFee")
	private float frozenFee;

	@SerializedName("coolectPI")
	private float coolectPI;

	@SerializedName("payInterest")
	private float payInterest;

	@SerializedName("payprincipal")
	private float payprincipal;

	@SerializedName("unpayPrincipal")
	private float unpayPrincipal;

	@SerializedName("interestEarn")
	private float interestEarn;

	@SerializedName("rushfee")
	private float rushfee;

	@SerializedName("rewardfee")
	private float rewardfee;

	@SerializedName("manageFee")
	private float manageFee;

	@SerializedName("withdrawfee")
	private float withdrawfee;

	@SerializedName("totalRecharge")
	private float totalRecharge;

	@SerializedName("totalWithdraw")
	private float totalWithdraw;

	public float getPiggyEaring() {
		return piggyEaring;
	}

	/**
	 * The parameter is a long, which Java widens to float on assignment, so large inputs round;
	 * for example 16777217 is stored as 16777216.0.
	 */
	public void setPiggyEaring(long piggyEaring) {
		this.piggyEaring = piggyEaring;
	}

	public float getUnUseFee() {
		return unUseFee;
	}

	public float getPayInterest() {
		return payInterest;
	}

	public float getUnpayPrincipal() {
		return unpayPrincipal;
	}

	public float getInterestEarn() {
		return interestEarn;
	}

	public float getFrozenUnUseFee() {
		return frozenUnUseFee;
	}

	public float getRewardfee() {
		return rewardfee;
	}

	public float getManageFee() {
		return manageFee;
	}

	public float getWithdrawfee() {
		return withdrawfee;
	}

	public float getFrozenFee() {
		return frozenFee;
	}

	public float getFrozenUseFee() {
		return frozenUseFee;
	}

	public float getUseFee() {
		return useFee;
	}

	/**
	 * The lower-case "s" after "get" differs from the other getters, so callers must use exactly
	 * getsubFrozenUnUseFee.
	 */
	public float getsubFrozenUnUseFee() {
		return subFrozenUnUseFee;
	}

	public float getPayprincipal() {
		return payprincipal;
	}

	public float getRushfee() {
		return rushfee;
	}

	public float getTotalRecharge() {
		return totalRecharge;
	}

	public float getTotalWithdraw() {
		return totalWithdraw;
	}

	public float getCoolectPI() {
		return coolectPI;
	}

	public float getTotaluseFee() {
		return totaluseFee;
	}

	public float getTotalMoney() {
		return totalMoney;
	}

	public long getRemaintimes() {
		return remaintimes;
	}
}
