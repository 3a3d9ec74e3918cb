/*
 * Formats text for display: cuts titles, checks password characters, hides the middle of names,
 * phone numbers and card numbers behind stars, and rewrites server time stamps in the display
 * format. Every method that returns a string gives an empty string for null input.
 */
package com.valdenor.financing.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字处理：标题截取、密码格式、打星号和日期格式
 */
public class TextUtil {

	private static final int TITLE_MAX_LENGTH = 10;
	private static final String SERVER_TIME_FORMAT = "yyyyMMddHHmmss";
	private static final String CLIENT_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private TextUtil() {
	}

	/** 超过10个字的标题截为10个字加"..." */
	public static String cutTitleStr(String title) {
		if (title == null) {
			return "";
		}
		// Counts chars: a 10-char title stays as it is, and an 11-char title gives its first 10
		// plus "...".
		return title.length() > TITLE_MAX_LENGTH ? title.substring(0, TITLE_MAX_LENGTH) + "..." : title;
	}

	/** 密码只能由字母和数字组成，长度另行检查 */
	public static boolean isFormatPassword(String password) {
		// An empty string also matches, because the pattern allows zero chars.
		return password != null && password.matches("[0-9A-Za-z]*");
	}

	/** 姓名只显示第一个字：张** */
	public static String userNameReplaceWithStar(String name) {
		return replaceWithStar(name, 1, 0);
	}

	/** 手机号码显示前3位和后4位：138****1234 */
	public static String phoneNumberReplaceWithStar(String phone) {
		return replaceWithStar(phone, 3, 4);
	}

	/** 身份证号显示前4位和后4位 */
	public static String cardNumberReplaceWithStar(String card) {
		return replaceWithStar(card, 4, 4);
	}

	/** 联系人姓名只显示最后一个字：**三 */
	public static String emergencyNameReplaceWithStar(String name) {
		return replaceWithStar(name, 0, 1);
	}

	/**
	 * 保留开头start个和结尾end个字符，其余换成星号；太短的文字原样返回
	 */
	private static String replaceWithStar(String text, int start, int end) {
		// Text no longer than the kept parts is returned whole: with 3 and 4 kept, a 7-char text
		// gets no stars.
		if (text == null || text.length() <= start + end) {
			return text == null ? "" : text;
		}
		StringBuilder sb = new StringBuilder(text.substring(0, start));
		// One star per hidden char: an 11-char phone number with 3 and 4 kept gets 4 stars.
		for (int i = start; i < text.length() - end; i++) {
			sb.append('*');
		}
		return sb.append(text.substring(text.length() - end)).toString();
	}

	/** 服务器时间yyyyMMddHHmmss转为yyyy-MM-dd HH:mm，无法解析时原样返回 */
	public static String tryFormatDate(String time) {
		if (time == null) {
			return "";
		}
		try {
			// A new SimpleDateFormat is built on each call because it is not thread-safe; parse
			// reads only a leading match, so trailing text is ignored.
			Date date = new SimpleDateFormat(SERVER_TIME_FORMAT).parse(time);
			return new SimpleDateFormat(CLIENT_TIME_FORMAT).format(date);
		} catch (Exception e) {
			return time;
		}
	}
}
