/*
 * Converts between big-endian byte arrays and integer values, encodes strings with a charset
 * fallback, and reads NUL-terminated strings out of byte buffers; each method is a standalone
 * static helper with no shared state.
 */
package com.v2.clsdk.utils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
    public static final String TAG = "ByteUtils";

    /**
     * Reads only the first four bytes as an unsigned big-endian value, so the result lies in
     * 0..4294967295; the first byte is widened to long before shifting so 0xFF there does not make
     * the sum negative, e.g. {0xFF,0,0,1} gives 4278190081.
     */
    public static final long fourBytesToLong(byte[] byteArray) throws UtilException {
        if (byteArray.length < 4) {
            throw new UtilException("Byte array too short!");
        }
        long result = ((long) (byteArray[0] & 0xFF) << 24) + ((byteArray[1] & 0xFF) << 16) + ((byteArray[2] & 0xFF) << 8)
                + (byteArray[3] & 0xFF);
        return result;
    }

    /**
     * Every byte is widened to long before shifting; a first byte of 0x80 or more gives a negative
     * result, e.g. eight 0xFF bytes give -1.
     */
    public static final long eightBytesToLong(byte[] byteArray) throws UtilException {
        if (byteArray.length < 8) {
            throw new UtilException("Byte array too short!");
        }
        long result = ((long) (byteArray[0] & 0xFF) << 56L) + ((long) (byteArray[1] & 0xFF) << 48L) +
                ((long) (byteArray[2] & 0xFF) << 40L) + ((long) (byteArray[3] & 0xFF) << 32L) +
                ((long) (byteArray[4] & 0xFF) << 24L) + ((long) (byteArray[5] & 0xFF) << 16L) +
                ((long) (byteArray[6] & 0xFF) << 8L) + ((long) (byteArray[7] & 0xFF));
        return result;
    }

    public static byte[] getBytes(String data, String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        // An unknown charset name falls back to the platform default encoding instead of failing.
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }

    public static final byte[] integerToEightBytes(long i) throws UtilException {

        byte[] byteArray = new byte[8];
        double value = i;
        if (value > Math.pow(2, 127) || value < -Math.pow(2, 127)) {
            throw new UtilException("Integer value " + i + " is larger than 2^63");
        }

        // Unsigned shifts plus masking write the most significant byte first, e.g. 258 becomes
        // {0,0,0,0,0,0,1,2}; negative values keep their two's-complement bytes.
        byteArray[0] = (byte) ((i >>> 56) & 0xFF);
        byteArray[1] = (byte) ((i >>> 48) & 0xFF);
        byteArray[2] = (byte) ((i >>> 40) & 0xFF);
        byteArray[3] = (byte) ((i >>> 32) & 0xFF);
        byteArray[4] = (byte) ((i >>> 24) & 0xFF);
        byteArray[5] = (byte) ((i >>> 16) & 0xFF);
        byteArray[6] = (byte) ((i >>> 8) & 0xFF);
        byteArray[7] = (byte) (i & 0xFF);

        return byteArray;
    }

    public static final byte[] integerToFourBytes(int i) throws UtilException {

        byte[] byteArray = new byte[4];
        double value = i;
        if (value > Math.pow(2, 63) || value < -Math.pow(2, 63)) {
            throw new UtilException("Integer value " + i + " is larger than 2^63");
        }

        // Same big-endian layout over four bytes, so -1 becomes four 0xFF bytes.
        byteArray[0] = (byte) ((i >>> 24) & 0xFF);
        byteArray[1] = (byte) ((i >>> 16) & 0xFF);
        byteArray[2] = (byte) ((i >>> 8) & 0xFF);
        byteArray[3] = (byte) (i & 0xFF);

        return byteArray;
    }

    public static String byteArrayToString(byte[] a, int start, int count) {
        return ByteUtils.byteArrayToString(a, start, count, "UTF-8");
    }

    /**
     * Decodes from start up to the first NUL byte or the end of the range, whichever comes first;
     * a negative count reads to the array end. For {'h','i',0,'x'} with start 0 and count -1 the
     * scan stops at index 2 and gives "hi"; with count 1 it gives "h".
     */
    public static String byteArrayToString(byte[] a, int start, int count, String charSetName) {
        String value = null;
        int end;
        int zero = start < 0 ? 0 : start;
        try {
            end = (count < 0) ? a.length : Math.min(count + start, a.length);
            // scan up to the first NUL byte or the end of the range
            for (; zero < end && a[zero] != 0; zero++) {
            }
            // The result stays null when the scan ends at index 0, such as an empty array or a NUL
            // at index 0 with start 0; any exception, including a bad charset name or an
            // out-of-range start, is logged and also gives null.
            if (zero > 0) {
                value = new String(a, start, zero - start, charSetName);
            }
        } catch (Exception e) {
            CLLog.info(TAG, e, "ByteUtils byteArrayToString error");
        }
        return value;
    }
}
