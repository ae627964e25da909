// Stand-in for the camera vendor's native library libcoreservice (the SDK's JNI binding of the same name stays out): plain Java signing and encryption.
package com.v2.core;

import android.util.Base64;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import sdk.core.CoreServiceApi;

public class BaseAPIModuleJNI {
    public static final AtomicLong HANDLES = new AtomicLong(1);
    public static int sLogLevel;

    public static long new_CoreServiceBaseAPI() {
        return HANDLES.getAndIncrement();
    }

    /** DES (ECB, PKCS5) of the content with the first 8 bytes of the key, as Base64 text. */
    public static String CoreServiceBaseAPI_EncryptWithDES(long ptr, CoreServiceApi api, String key, String content) {
        try {
            byte[] keyBytes = new byte[8];
            byte[] k = String.valueOf(key).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(k, 0, keyBytes, 0, Math.min(8, k.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            return Base64.encodeToString(cipher.doFinal(String.valueOf(content).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 (hex) of the text followed by the key. */
    public static String CoreServiceBaseAPI_SignatureWithMD5(long ptr, CoreServiceApi api, String text, String key) {
        return DigestUtils.md5Hex(String.valueOf(text) + key);
    }

    /** MD5 (hex) of the key followed by the text. */
    public static String CoreServiceBaseAPI_SignatureWithMD5V1(long ptr, CoreServiceApi api, String text, String key) {
        return DigestUtils.md5Hex(String.valueOf(key) + text);
    }

    /** SHA-256 (hex) of the text followed by the key; the device signs with its RSA key. */
    public static String CoreServiceBaseAPI_SignatureWithRSA(long ptr, CoreServiceApi api, String text, String key) {
        return DigestUtils.sha256Hex(String.valueOf(text) + key);
    }

    public static String CoreServiceBaseAPI_GetSdkVersion(long ptr, CoreServiceApi api) {
        return "stand-in";
    }

    public static void CoreServiceBaseAPI_SetLogLevel(long ptr, CoreServiceApi api, int level) {
        sLogLevel = level;
    }

    public static int CoreServiceBaseAPI_GetLogLevel(long ptr, CoreServiceApi api) {
        return sLogLevel;
    }

    public static void delete_CoreServiceBaseAPI(long ptr) {
    }
}
