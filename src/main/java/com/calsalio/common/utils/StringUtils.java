/*
 * Plain input checks by regex, plus a hex dump helper for byte arrays.
 */
package com.calsalio.common.utils;

import java.util.regex.Pattern;

public class StringUtils {
	/**
	 * 1 followed by exactly 10 digits; for example, 12345678901 matches, and 2345678901 or 123
	 * fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isNull(String s) {
		// Blank text and the exact word "null" count as empty; "  " and "null" give true, while "
		// null" gives false because equals sees the space.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static boolean isPhoneNum(String s) {
		return s != null && PHONE.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	public static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Uppercase pairs separated by spaces, so {0x0A, -1} gives "0A FF" once the trailing
			// space is trimmed; an empty array gives "".
			sb.append(String.format("%02X ", x));
		}
		return sb.toString().trim();
	}
}
