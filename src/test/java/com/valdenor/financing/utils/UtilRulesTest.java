/*
 * Pins the behaviour of the app's utility helpers with JUnit 4 assertions: rate arithmetic and
 * price formatting, expected interest, masking and shortening of personal text, date reformatting,
 * and the validators and parsers for input. Float comparisons use a zero delta wherever the result
 * must match exactly.
 */
package com.valdenor.financing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdenor.financing.api.API;

import org.junit.Test;

public class UtilRulesTest {

	@Test
	public void rateArithmeticIsExact() {
		assertEquals(1050f, RateUtil.add(1000f, 50f), 0f);
		// With a zero delta, the sum must be the float 0.3f itself.
		assertEquals(0.3f, RateUtil.add(0.1f, 0.2f), 0f);
		assertEquals("700", RateUtil.subtract("1000", "300"));
		assertEquals(12345f, RateUtil.multiply(123.45f, 100), 0f);
		assertEquals("8.5", RateUtil.divide("850.0", "100", 1));
	}

	@Test
	public void rateFormatsRoundAndStripZeros() {
		assertEquals("3000.00", RateUtil.formatPrice(3000f));
		assertEquals("1234567.50", RateUtil.formatPrice(1234567.5f));
		// 0.125f is exact in binary, so "0.13" means halves round up. The all-bid format below
		// cuts 0.129 down to "0.12" instead.
		assertEquals("0.13", RateUtil.formatPrice(0.125f));
		assertEquals("0.12", RateUtil.formatAllBidPrice(0.129f));
		assertEquals("100000", RateUtil.removeZeroAndParseFloat("100000.0"));
		// Scientific notation comes back as plain digits.
		assertEquals("10000000", RateUtil.removeZeroAndParseFloat("1.0E7"));
		assertEquals("12.5", RateUtil.formatPercentValue(12.5));
	}

	@Test
	public void expectedInterestByTermAndRepayType() {
		assertEquals(0, RateUtil.getEqualityInterest(850, 0f, 3, 1, 1), 0);
		// 10000 at 7.3% for 100 days
		assertEquals(200.0, RateUtil.getEqualityInterest(730, 10000f, 100, 0, 0), 1e-9);
		// 12000 at 12% for 12 months, paid at maturity
		assertEquals(1440.0, RateUtil.getEqualityInterest(1200, 12000f, 12, 1, 0), 1e-9);
		// the same in equal monthly instalments: 1066.19 a month
		assertEquals(794.23, RateUtil.getEqualityInterest(1200, 12000f, 12, 1, RateUtil.REPAY_TYPE_EQUALITY), 0.01);
	}

	@Test
	public void textMaskingCuttingAndDates() {
		assertEquals("138****5678", TextUtil.phoneNumberReplaceWithStar("13812345678"));
		assertEquals("张**", TextUtil.userNameReplaceWithStar("张三丰"));
		assertEquals("1101**********1234", TextUtil.cardNumberReplaceWithStar("110101199001011234"));
		assertEquals("**丰", TextUtil.emergencyNameReplaceWithStar("张三丰"));
		// Text too short to mask comes back unchanged.
		assertEquals("12", TextUtil.phoneNumberReplaceWithStar("12"));
		assertEquals("0123456789...", TextUtil.cutTitleStr("0123456789A"));
		assertEquals("0123456789", TextUtil.cutTitleStr("0123456789"));
		// Fourteen digits, read as yyyyMMddHHmmss, come back to the minute with the seconds
		// dropped.
		assertEquals("2026-03-05 14:07", TextUtil.tryFormatDate("20260305140709"));
		assertEquals("soon", TextUtil.tryFormatDate("soon"));
		assertTrue(TextUtil.isFormatPassword("abc123"));
		assertFalse(TextUtil.isFormatPassword("abc 123"));
		assertFalse(TextUtil.isFormatPassword("密码123"));
	}

	@Test
	public void validatorsAndParsers() throws Exception {
		assertTrue(Utils.checkCard("11010519491231002X"));
		// The same digits with a wrong final check character must fail.
		assertFalse(Utils.checkCard("110105194912310021"));
		// The 15-digit form, which has no check character, passes.
		assertTrue(Utils.checkCard("110105491231002"));
		assertFalse(Utils.checkCard(null));
		assertTrue(Utils.checkEmail("a.b@mail.example"));
		assertFalse(Utils.checkEmail("a.b@mail"));
		assertTrue(Utils.isPhoneNumberValid("13812345678"));
		assertFalse(Utils.isPhoneNumberValid("12812345678"));
		assertFalse(Utils.isPhoneNumberValid("1381234567"));
		assertEquals(2.5f, Utils.stringToFloat(" 2.5", 0), 0);
		assertEquals(7f, Utils.stringToFloat("x", 7), 0);
		assertEquals(7f, Utils.stringToFloat(null, 7), 0);
		assertEquals(3, Utils.stringToInt("3", 0));
		assertEquals(-1, Utils.stringToInt("3.5", -1));
		assertEquals(9L, Utils.stringToLong("", 9L));
		// The lower-case hex MD5 digest of "123456".
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.string2MD5("123456"));
		// Both digests must agree on non-ASCII text, so the two methods must encode the characters
		// to the same bytes.
		assertEquals(API.md5Encode("密码"), Utils.md5Encode("密码"));
	}
}
