/*
 * Checks text the user typed. Each validator first rejects null, empty or whitespace-only input,
 * then requires its whole pattern to match.
 */
package com.ixvolio.app.common;

import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	private final static Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	/**
	 * Mobile numbers are exactly 11 digits: first a 1, then a digit from 3 to 9, then nine more
	 * digits.
	 */
	private final static Pattern mobiler = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An optional area code (0 plus 2 or 3 digits, with an optional dash), then 7 or 8 digits,
	 * then an optional dash and an extension of 1 to 6 digits.
	 */
	private final static Pattern phoner = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	/**
	 * An optional minus, digits and an optional fraction. A leading plus, a bare ".5" and a
	 * trailing dot are all rejected.
	 */
	private final static Pattern numberer = Pattern.compile("^-?\\d+(\\.\\d+)?$");

	/** 判断给定字符串是否空白串（null、空串或只含空白字符） */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/** 判断是不是一个合法的电子邮件地址 */
	public static boolean isEmail(String email) {
		return !isEmpty(email) && emailer.matcher(email).matches();
	}

	/** 判断是不是一个合法的手机号码 */
	public static boolean isMobileNO(String mobile) {
		return !isEmpty(mobile) && mobiler.matcher(mobile).matches();
	}

	/** 判断是不是一个合法的固定电话号码 */
	public static boolean isPhoneNumber(String phone) {
		return !isEmpty(phone) && phoner.matcher(phone).matches();
	}

	/** 判断是不是数字 */
	public static boolean isNumber(String str) {
		return !isEmpty(str) && numberer.matcher(str).matches();
	}
}
