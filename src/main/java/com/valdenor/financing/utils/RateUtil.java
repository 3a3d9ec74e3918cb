/*
 * Does money and rate arithmetic in BigDecimal, built from the decimal text of each float, so 0.1f
 * counts as exactly 0.1; results are plain strings with no grouping or exponent.
 * getEqualityInterest is the one method that works in double.
 */
package com.valdenor.financing.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额与利率的精确计算和格式化
 */
public class RateUtil {

	/** 还款方式：等额本息（按月） */
	public static final int REPAY_TYPE_EQUALITY = 1;

	private RateUtil() {
	}

	/** 保留两位小数，不分组：3000 -> "3000.00" */
	public static String formatPrice(float price) {
		// Rounds HALF_UP to cents: 0.125f gives "0.13".
		return decimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 全投金额：两位小数，只舍不入，保证不超过余额 */
	public static String formatAllBidPrice(float price) {
		// Rounds toward zero: 1234.567 gives "1234.56".
		return decimal(price).setScale(2, RoundingMode.DOWN).toPlainString();
	}

	/** 百分比数值，最多两位小数：12.5 -> "12.5" */
	public static String formatPercentValue(double value) {
		// Double.toString keeps the short decimal form before rounding: 12.345 gives "12.35", and
		// 8.0 gives "8" once trailing zeros are stripped.
		return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
				.toPlainString();
	}

	/** 除法，保留scale位小数：divide("850", "100", 1) -> "8.5" */
	public static String divide(String dividend, String divisor, int scale) {
		// Throws ArithmeticException for a zero divisor and NumberFormatException for text that is
		// not a number.
		return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, RoundingMode.HALF_UP).toPlainString();
	}

	public static float add(float first, float second) {
		// Adds in decimal, so 0.1f plus 0.2f gives the float nearest 0.3.
		return decimal(first).add(decimal(second)).floatValue();
	}

	public static String subtract(String minuend, String subtrahend) {
		// The result keeps the larger input scale: "5" minus "1.50" gives "3.50".
		return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).toPlainString();
	}

	public static float multiply(float value, int times) {
		return decimal(value).multiply(new BigDecimal(times)).floatValue();
	}

	/** 去掉多余的0和科学计数法："100000.0" -> "100000"，"1.0E7" -> "10000000" */
	public static String removeZeroAndParseFloat(String value) {
		return new BigDecimal(value).stripTrailingZeros().toPlainString();
	}

	/**
	 * 预期收益
	 * 
	 * @param rate 年化利率，单位万分之一（850 = 8.5%）
	 * @param amount 投资金额
	 * @param cycleNum 期限
	 * @param cycleType 0 按天，1 按月
	 * @param repayType REPAY_TYPE_EQUALITY 按月等额本息，其他为到期还本付息
	 */
	public static double getEqualityInterest(int rate, float amount, int cycleNum, int cycleType, int repayType) {
		double yearRate = rate / 10000.0;
		if (cycleType == 0) {
			// Day terms ignore repayType: 10000 at rate 850 for 30 days gives 10000 × 0.085 × 30 /
			// 365 ≈ 69.86.
			return amount * yearRate * cycleNum / 365;
		}
		double monthRate = yearRate / 12;
		// Other repay types use simple monthly interest; zero rate or zero months also land here,
		// so the formula below never divides by zero. For example, 10000 at rate 1200 for 12
		// months gives 1200.
		if (repayType != REPAY_TYPE_EQUALITY || monthRate == 0 || cycleNum == 0) {
			return amount * monthRate * cycleNum;
		}
		double growth = Math.pow(1 + monthRate, cycleNum);
		// Equal installments: the payment is amount × r × (1+r)^n / ((1+r)^n − 1); 12000 at rate
		// 1200 over 12 months gives about 1066.19 a month.
		double monthPay = amount * monthRate * growth / (growth - 1);
		// Interest is all payments minus the principal: 1066.19 × 12 − 12000 ≈ 794.28.
		return monthPay * cycleNum - amount;
	}

	private static BigDecimal decimal(float value) {
		// Float.toString gives the shortest text that reads back as the same float, so the decimal
		// matches what the float prints as.
		return new BigDecimal(Float.toString(value));
	}
}
