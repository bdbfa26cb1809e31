/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex; the result is used for
 * request signatures and the user key.
 */
package com.calsalio.common.utils;

import java.security.MessageDigest;

public class SecurityUtils {
	/** 32 位小写 MD5 */
	public static String string2MD5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				// %02x keeps leading zeros, so byte 0x0a gives "0a" and every output has exactly
				// 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null input's NullPointerException and the checked digest or encoding exceptions
			// all come out as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
