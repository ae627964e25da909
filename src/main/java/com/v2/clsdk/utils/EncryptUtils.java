/*
 * Hex and MAC-string conversions plus string encryption helpers built on
 * InsecureSHA1PRNGKeyDerivator. encrypt and decrypt derive a key from MasterString with
 * deriveKeySecurely and carry the ciphertext as Base64 text, while decryptWithInsecureKey uses
 * deriveKeyInsecurely. initSharedPreferencesWithSecureKey ties them together: it finds the app's
 * preference files through getSharedPreferencesNames and rewrites each String entry from the
 * insecurely derived key to the securely derived one.
 */
package com.v2.clsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.v2.clsdk.common.CLLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

public class EncryptUtils {
    public static final String TAG = "EncryptUtils";

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * Each pair of hex digits becomes one byte, so "0aFF" gives {0x0A, -1}; with an odd length the
     * last digit is ignored, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }

    public static final String HEX = "0123456789ABCDEF";

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    public static void appendHex(StringBuffer sb, byte b) {
        // Masking after the sign-extending shift keeps both nibble indexes in 0..15, so byte -1
        // becomes "FF"; output is always uppercase.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Accepts exactly twelve hex digits with no separators, because Pattern.matches tests the
     * whole string; "A1B2C3D4E5F6" gives six bytes starting with 0xA1, while a colon-separated
     * form or a 13-character string returns null.
     */
    public static byte[] getMacBytes(String mac) {
        byte[] bytes = null;
        if (null == mac || mac.length() < 12) {
            return null;
        }
        if (!Pattern.matches("[a-f0-9A-F]{12}", mac)) {
            return null;
        }
        bytes = new byte[6];
        int i = 0;
        int index = 0;
        for (int j = 0; j < mac.length(); j += 2) {

            String s = mac.substring(i, i + 2);
            i = i + 2;
            bytes[index] = (byte) Integer.parseInt(s, 16);
            index++;
        }
        return bytes;
    }

    public final static String MasterString = "MASTER_KEY_PLACEHOLDER";
    public final static int KEY_SIZE = 16;
    public static String encrypt(String data) {
        if (data == null) return null;
        return encryptWithSecureKey(data);
    }

    public static String decrypt(String data) {
        if (data == null) return null;
        return decryptWithSecureKey(data);
    }

    public static String encryptWithSecureKey(String data) {
        // Derives the key from MasterString on each call and passes true to encryptData, the same
        // flag decryptWithSecureKey passes to decryptData.
        final SecretKey Key = InsecureSHA1PRNGKeyDerivator.deriveKeySecurely(MasterString, KEY_SIZE);
        if (data == null) return null;
        return Base64.encodeToString(InsecureSHA1PRNGKeyDerivator.encryptData(data, Key, true), Base64.NO_WRAP);
    }

    public static String decryptWithSecureKey(String data) {
        final SecretKey Key = InsecureSHA1PRNGKeyDerivator.deriveKeySecurely(MasterString, KEY_SIZE);
        if (data == null) return null;
        // The stored Base64 string goes straight to decryptData, and the resulting bytes become
        // text through the platform default charset.
        final byte[] bResult = InsecureSHA1PRNGKeyDerivator.decryptData(data, Key, true);
        return new String(bResult);
    }

    public static String decryptWithInsecureKey(String data) {
        if (data == null) return null;
        // Pairs deriveKeyInsecurely with a false flag; initSharedPreferencesWithSecureKey relies
        // on this to read entries before rewriting them.
        final SecretKey Key = InsecureSHA1PRNGKeyDerivator.deriveKeyInsecurely(MasterString, KEY_SIZE);
        final byte[] bResult = InsecureSHA1PRNGKeyDerivator.decryptData(data, Key, false);
        return new String(bResult);
    }
    /**
     * Lists the files in the app's shared_prefs directory and drops the last four characters of
     * each name, so settings.xml becomes settings. Returns null when the directory does not exist,
     * the names gathered so far if an exception occurs, and the full list otherwise.
     */
    public static List<String> getSharedPreferencesNames(String sharedName) throws IOException {
        List<String> filenames = new ArrayList<>();
        String path = "/data/data/" + sharedName + "/shared_prefs";
        try {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    filenames.add(f.getName().substring(0, f.getName().length() - 4));
                }
                return filenames;
            } else {
                CLLog.d(TAG, "the shared_prefs is empty, don't need initing SharedPreferences");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return filenames;
        }
        return null;
    }

    /**
     * Migrates preferences in place: for each String entry the key and value are decrypted with
     * the insecurely derived key, the old entry is removed and the re-encrypted key and value are
     * stored, with apply called per entry. Non-String values are left untouched, and a null name
     * list ends the method without changes.
     */
    public static void initSharedPreferencesWithSecureKey(Context context) {
        try {
            List<String> list = getSharedPreferencesNames(context.getPackageName());
            if (list == null) return;
            for (String string : list) {

                SharedPreferences sharedPreferences = context.getSharedPreferences(string, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();

                Map<String, ?> pref = sharedPreferences.getAll();
                for (String key : pref.keySet()) {
                    if (!(pref.get(key) instanceof String)) continue;
                    String newKey = decryptWithInsecureKey(key);
                    String oldValue = sharedPreferences.getString(key, "");
                    String newValue = decryptWithInsecureKey(oldValue);
                    edit.remove(key).putString(encrypt(newKey), encrypt(newValue)).apply();
                }
            }
        } catch (IOException e) {
            CLLog.d(TAG, "initSharedPreferencesWithSecureKey failed");
            e.printStackTrace();
        }
    }
}
