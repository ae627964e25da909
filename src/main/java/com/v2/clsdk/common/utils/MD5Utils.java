/*
 * Computes MD5 digests of strings as lowercase hex. md5 returns all 32 characters and md5To16Bit
 * the middle 16, and both turn a null input into "".
 */
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	public static final String TAG = MD5Utils.class.getSimpleName();

	public static String getHexString(String str) {
		// Null input returns null, which both wrappers below replace with "".
		if (str == null)
			return null;
		StringBuffer sb = new StringBuffer();
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Hashes the platform-default-charset bytes of the string.
			md5.update(str.getBytes());
			byte[] bytes = md5.digest();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF keeps negative bytes in 0–255, and padding forces two digits,
				// e.g. 0x0a → "0a".
				String hex = Integer.toHexString(0xFF & bytes[i]);
				while (hex.length() < 2)
					hex = "0" + hex;
				sb.append(hex);
			}
		} catch (NoSuchAlgorithmException ex) {
			CLLog.info(TAG, ex, "NoSuchAlgorithmException");
		}
		return sb.toString();
	}

	/**
	 * MD5 32bit
	 */
	public static final String md5(final String str) {
		String result = getHexString(str);
		if (result != null)
			return result;
		return "";
	}

	/**
	 * MD5 16bit, in fact, it's just the 32 bit result cut to the substring
	 * between positions 8 and 24.
	 */
	public static final String md5To16Bit(final String plainText) {
		String result = getHexString(plainText);
		if (result != null)
			return result.substring(8, 24);
		return "";
	}

}
