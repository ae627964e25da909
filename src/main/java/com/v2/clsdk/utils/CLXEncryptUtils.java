/*
 * Provides Base64 without line breaks and AES in CBC mode with PKCS5 padding; encrypt and decrypt
 * both build the key through getKey and the IV from a string, so data decrypts only with the same
 * key string and IV string that encrypted it.
 */
package com.v2.clsdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CLXEncryptUtils {
    public static byte[] base64Decode(String decodeStr) throws Exception {
        return Base64.decode(decodeStr,Base64.NO_WRAP);
    }

    public static byte[] base64Encode(byte[] encodeByte) {
        return Base64.encode(encodeByte,Base64.NO_WRAP);
    }

    public static String decrypt(byte[] encrypted, String sKey, String ivParameter) throws Exception {
        SecretKeySpec key = getKey(sKey);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV bytes come from the platform default charset, and AES in CBC mode needs exactly
        // 16 of them or cipher init throws.
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] original = cipher.doFinal(encrypted);
        return (new String(original));
    }

    public static byte[] encrypt(String data, String sKey, String ivParameter) throws Exception {
        SecretKeySpec key = getKey(sKey);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data.getBytes());
    }

    /**
     * Copies at most the first 16 bytes of the key string and leaves the rest zero, so "abc" gives
     * three bytes then thirteen zeros, and a longer string is cut to a 128-bit key.
     */
    public static SecretKeySpec getKey(String masterKey) throws Exception {
        byte[] keyBytesTemp = masterKey.getBytes();
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < keyBytesTemp.length && i < keyBytes.length; ++i) {
            keyBytes[i] = keyBytesTemp[i];
        }
        return new SecretKeySpec(keyBytes, "AES");
    }

}
