/*
 * Encrypts a string with DES under the static des_key and returns lower-case hex, and decrypts
 * such hex back. encrypt and decrypt share getKey and the hex helpers, so output of encrypt
 * round-trips through decrypt while des_key and DESMODE stay unchanged.
 */
package com.v2.clsdk.common.utils;

import android.annotation.SuppressLint;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESEncryptUtil {
    public static String DESMODE = "DES";
    public static String des_key = "DES_KEY_PLACEHOLDER";

    public static String byteArr2HexStr(byte[] arrB) {
        int iLen = arrB.length;
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            // Negative bytes get 256 added and values under 16 get a leading zero, so -1 becomes
            // "ff" and 10 becomes "0a".
            int intTmp = arrB[i];
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStr2ByteArr(String strIn) {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            // Reads two characters per byte; an odd-length input throws when the last pair runs
            // past the end.
            String strTmp = new String(arrB, i, 2);
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    public static Key getKey(byte[] arrBTmp) {
        byte[] arrB = new byte[8];
        // The key is always 8 bytes: longer input is cut at 8 and shorter input is zero-padded.
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        return new SecretKeySpec(arrB, "DES");
    }

    @SuppressLint("TrulyRandom")
    public static String encrypt(String strIn) throws Exception {
        Key key = getKey(des_key.getBytes());
        Cipher cipher = Cipher.getInstance(DESMODE);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] arrB = strIn.getBytes();
        byte[] arrCB = cipher.doFinal(arrB);
        return byteArr2HexStr(arrCB);
    }

    public static String decrypt(String hexStr) throws Exception {
        Key key = getKey(des_key.getBytes());
        Cipher cipher = Cipher.getInstance(DESMODE);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] arrBTmp = hexStr2ByteArr(hexStr);
        byte[] arrB = cipher.doFinal(arrBTmp);
        return new String(arrB);
    }
}
