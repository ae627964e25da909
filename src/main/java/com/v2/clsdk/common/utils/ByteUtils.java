/*
 * Converts between big-endian byte arrays and integers, and between bytes and strings. All methods
 * are static and keep no state; the length checks throw UtilException, while the string helpers
 * log or fall back instead of throwing.
 */
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

import java.io.UnsupportedEncodingException;

public class ByteUtils {

	public static final String TAG = "ByteUtils";

	/**
	 * Masking each byte with 0xFF stops sign extension, so {0x01,0x02,0x03,0x04} gives 16909060
	 * and four 0xFF bytes give 4294967295, never a negative value.
	 */
	public static final long fourBytesToLong(byte[] data) throws UtilException {
		if (data.length < 4) {
			throw new UtilException("Byte array too short!");
		}
		return ((long) (0x00FF & data[0]) << 24)
				| ((long) (0x0000 | (0x00FF & data[1])) << 16)
				| ((long) (0x000000 | (0x00FF & data[0 + 2])) << 8)
				| ((long) (0x00000000 | (0x00FF & data[0 + 3])));
	}

	/**
	 * The first byte fills the sign bit, so a leading byte of 0x80 or more yields a negative long.
	 */
	public static final long eightBytesToLong(byte[] data) throws UtilException {
		if (data.length < 8) {
			throw new UtilException("Byte array too short!");
		}
		return ((long) (0x00FF & data[0]) << 56)
				| ((long) (0x0000 | (0x00FF & data[1])) << 48)
				| ((long) (0x000000 | (0x00FF & data[0 + 2])) << 40)
				| ((long) (0x00000000 | (0x00FF & data[0 + 3])) << 32)
				| ((long) (0x0000000000 | (0x00FF & data[0 + 4])) << 24)
				| ((long) (0x000000000000 | (0x00FF & data[0 + 5])) << 16)
				| ((long) (0x00000000000000 | (0x00FF & data[0 + 6])) << 8)
				| ((long) (0x0000000000000000 | (0x00FF & data[0 + 7])));
	}

	public static final byte[] integerToFourBytes(int d) throws UtilException {
		byte[] bytes = new byte[4];
		double max = Math.pow(2.0D, 63.0D);
		if ((d > max) || (d < -max)) {
			throw new UtilException("Integer value " + d + " is larger than 2^63");
		}
		// Only the low byte of each shift is kept, so 258 gives {0,0,1,2} and -1 gives four 0xFF
		// bytes.
		bytes[0] = ((byte) (int) ((d & 0xFFFFFFFFFF000000L) >>> 24 & 0xFF));
		bytes[1] = ((byte) (int) ((d & 0xFFFFFFFFFFFF0000L) >>> 16 & 0xFF));
		bytes[2] = ((byte) (int) ((d & 0xFFFFFFFFFFFFFF00L) >>> 8 & 0xFF));
		bytes[3] = ((byte) (int) (d & 0xFF));
		return bytes;
	}

	public static final byte[] integerToEightBytes(long d) throws UtilException {
		byte[] bytes = new byte[8];
		double max = Math.pow(2.0D, 127.0D);
		if ((d > max) || (d < -max)) {
			throw new UtilException("Integer value " + d + " is larger than 2^63");
		}
		bytes[0] = ((byte) (int) ((d & 0xFF00000000000000L) >>> 56 & 0xFF));
		bytes[1] = ((byte) (int) ((d & 0xFFFF000000000000L) >>> 48 & 0xFF));
		bytes[2] = ((byte) (int) ((d & 0xFFFFFF0000000000L) >>> 40 & 0xFF));
		bytes[3] = ((byte) (int) ((d & 0xFFFFFFFF00000000L) >>> 32 & 0xFF));
		bytes[4] = ((byte) (int) ((d & 0xFFFFFFFFFF000000L) >>> 24 & 0xFF));
		bytes[5] = ((byte) (int) ((d & 0xFFFFFFFFFFFF0000L) >>> 16 & 0xFF));
		bytes[6] = ((byte) (int) ((d & 0xFFFFFFFFFFFFFF00L) >>> 8 & 0xFF));
		bytes[7] = ((byte) (int) (d & 0xFF));
		return bytes;
	}

	public static String byteArrayToString(byte[] array, int offset, int length) {
		return byteArrayToString(array, offset, length, "UTF-8");
	}

	public static String byteArrayToString(byte[] array, int offset,
			int length, String encoding) {
		int textEnd = offset;
		if (textEnd < 0) {
			textEnd = 0;
		}
		String str = null;
		try {
			int end = length < 0 ? array.length : Math.min(offset + length,
					array.length);

			// Scans from offset, clamped to 0, up to the first NUL or to end; end is the whole
			// array for a negative length and otherwise offset+length capped at the array size.
			// For {'h','i',0,'x'} at offset 0 the result is "hi".
			while (textEnd < end && array[textEnd] != 0) {
				textEnd++;
			}

			// A NUL at index 0 with offset 0 leaves textEnd at 0, so the result is null rather
			// than an empty string.
			if (textEnd > 0) {
				str = new String(array, offset, textEnd - offset, encoding);
			}
		} catch (Exception ex) {
			// Failures such as an unknown encoding name are only logged, and null is returned.
			CLLog.info(TAG, ex, "ByteUtils byteArrayToString error");
		}

		return str;
	}

	public static byte[] getBytes(String data, String encoding) {
		if (data == null) {
			throw new IllegalArgumentException("data may not be null");
		} else if (encoding == null || encoding.length() == 0) {
			throw new IllegalArgumentException("charset may not be null or empty");
		} else {
			try {
				return data.getBytes(encoding);
			} catch (UnsupportedEncodingException ex) {
				// An unrecognised charset name falls back to the platform default charset.
				return data.getBytes();
			}
		}
	}
}
