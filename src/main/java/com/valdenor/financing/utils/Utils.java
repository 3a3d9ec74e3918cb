/*
 * Gathers the app's toast helpers, a network check, number parsing that falls back to a default,
 * format checks for email, mobile number and ID card number, and MD5 helpers that call
 * API.md5Encode.
 */
package com.valdenor.financing.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.valdenor.financing.R;
import com.valdenor.financing.api.API;
import com.valdenor.financing.json.BaseResult;

import java.util.regex.Pattern;

/**
 * 常用工具：提示、网络状态、数字解析、格式校验和MD5
 */
public class Utils {

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	/**
	 * Eleven digits: a leading 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	/** 18位身份证前17位的加权因子和校验码 */
	private static final int[] CARD_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CARD_CHECK_CODES = "10X98765432";

	private Utils() {
	}

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 网络请求失败的提示 */
	public static void toastReqeustBad(Context context) {
		toast(context, R.string.tips_bad_request);
	}

	/** 服务器返回失败时提示其msg，没有msg时提示处理失败 */
	public static void toastResponseBad(Context context, BaseResult<?> result) {
		// TextUtils.isEmpty covers both a null and an empty msg, so a null result also falls back
		// to the generic text.
		if (result != null && !TextUtils.isEmpty(result.getMsg())) {
			toast(context, result.getMsg());
		} else {
			toast(context, R.string.tips_server_process_failed);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which counts as unavailable.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static float stringToFloat(String value, float defaultValue) {
		try {
			// A null value throws on trim and lands in the catch like bad text, so " 3.5 " gives
			// 3.5, while null or "abc" gives the default.
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static int stringToInt(String value, int defaultValue) {
		try {
			// Text with decimals, or a value beyond the int range, gives the default: "3.5" gives
			// defaultValue.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long stringToLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** 身份证号：15位数字，或18位且校验码正确 */
	public static boolean checkCard(String card) {
		if (card == null) {
			return false;
		}
		// Upper-casing lets a lowercase check letter pass.
		card = card.trim().toUpperCase();
		// A 15-digit number passes on its length alone, with no check digit.
		if (card.matches("\\d{15}")) {
			return true;
		}
		if (!card.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by its weight; the sum mod 11 picks the
			// expected check char, so a sum of 200 leaves 2 and selects the third char of
			// CARD_CHECK_CODES.
			sum += (card.charAt(i) - '0') * CARD_WEIGHTS[i];
		}
		return CARD_CHECK_CODES.charAt(sum % 11) == card.charAt(17);
	}

	public static boolean checkEmail(String email) {
		// The text is trimmed before matching, so surrounding spaces still pass.
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}

	/** 11位手机号码 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
	}

	/** 与API.md5Encode相同：UTF-8字节的MD5，小写十六进制 */
	public static String md5Encode(String value) throws Exception {
		return API.md5Encode(value);
	}

	public static String string2MD5(String value) {
		try {
			// Any failure from API.md5Encode becomes an empty string here, while md5Encode passes
			// it on.
			return API.md5Encode(value);
		} catch (Exception e) {
			return "";
		}
	}
}
