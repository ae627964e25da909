/*
 * Static helpers for device naming and Build info, a cached MAC-derived id that getTid and
 * getTidDownload build on, keyboard hiding, DES-encrypted POST bodies and image decoding. The only
 * shared state is macIpAddr, filled by the first successful getMacAddress(Context) call and reused
 * after that.
 */
package com.v2.clsdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;

import com.v2.clsdk.common.CLLog;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClSDKUtils {

    public static final String TAG = "ClSDKUtils";

    public static final String PrefixP2PAndroid = "ANDRC_";

    public static String macIpAddr;

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it; maker "abc" with model
        // "Z9" gives "Abc Z9", while model "abc Z9" alone gives "Abc Z9".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter after each whitespace. The flag stays set across non-letters,
     * so "new 2nd ed" becomes "New 2Nd Ed". Null or empty input is returned unchanged.
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * 获取系统版本号
     */
    public static int getSystemVersion(){
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取本机mac地址
     * @return String
     */
    public static synchronized String getMacAddress(Context context) {
        // Synchronized, so after one caller fills the cache, concurrent callers reuse it. Colons
        // are stripped and letters lower-cased, so "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff". An
        // empty lookup result is not cached, so the next call asks again.
        if (!TextUtils.isEmpty(macIpAddr)) {
            return macIpAddr;
        } else {
            String mac = InstallationUtils.getFadeMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                macIpAddr = mac.replace(":", "");
                macIpAddr = macIpAddr.toLowerCase();
            }
            return macIpAddr;
        }
    }

    public static String getTid(Context context){
        String mac = getMacAddress(context);
        String tid = "";
        // With mac "aabbccddeeff" the id is "ANDRC_aabbccddeeff". Without a MAC the method returns
        // null, not an empty string.
        if (!TextUtils.isEmpty(mac)) {
            tid = PrefixP2PAndroid + mac;
        }

        return  tid.equals("") ? null : tid;
    }
    public static String getTidDownload(Context context){
        String mac = getMacAddress(context);
        String tid = "";
        if (!TextUtils.isEmpty(mac)) {
            // Same scheme with a "_download" suffix, so this id never equals the one from getTid.
            tid = PrefixP2PAndroid + mac+"_download";
        }

        return  tid.equals("") ? null : tid;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity){
        try {
            // A failure here, such as a missing window or service, is logged instead of thrown.
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception ex){
            CLLog.info(TAG, ex, "hideKeyboard");
        }
    }

    /**
     * 获取当前时间戳
     */
    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 生成des加密json字符串
     */
    public static byte[] generateDESEncryptPostData(Map<String, String> params) {
        try {
            JSONObject o = new JSONObject();
            if (params != null) {
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair =  it.next();
                    // putOpt adds a pair only when both key and value are non-null, so null
                    // entries drop out of the JSON.
                    o.putOpt(pair.getKey(), pair.getValue());
                }
            }

            // The JSON is DES-encrypted to hex and followed by the current milliseconds after
            // "&t". Any failure along the way makes the method return null.
            String post = String.format("json_object=%s&t%s", DESEncryptUtil.encrypt(o.toString()), String.valueOf(System.currentTimeMillis()));
            return ByteUtils.getBytes(post, "BASE64");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取手机信息
     */
    public static String getPhoneInfo(){
        JSONObject o = new JSONObject();
        try{
            o.putOpt("Board", Build.BOARD);
            o.putOpt("Brand",Build.BRAND);
            o.putOpt("Product",Build.PRODUCT);
            o.putOpt("Hardware",Build.HARDWARE);
            o.putOpt("Manufacturer",Build.MANUFACTURER);
            o.putOpt("Release",Build.VERSION.RELEASE);
            o.putOpt("SDK",Build.VERSION.SDK_INT);
            o.putOpt("CPUABI",Build.CPU_ABI);
            o.put("CPUABI2",Build.CPU_ABI2);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 判断是否是手机号码
     */
    public static boolean isPhoneNumber(String phoneNum) {
        // Any non-empty string without an '@' counts, so "abc" returns true; null, empty or
        // email-like input returns false.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (!phoneNum.contains("@")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备的Mac地址
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any case, is read. If there is none, or
                // anything throws, the result is an empty string; wlan0 without a hardware address
                // gives null.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits plus a colon, and the trailing
                    // colon is then removed, so {0x0A,0x1B} gives "0A:1B".
                    mac.append(String.format("%02X:",b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 判断手机系统是否是24小时格式
     */
    public static boolean is24HourFormat(Context context){
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 解码图片
     * @param imgPath 图片文件路径
     */
    public static Bitmap decodeBitmap(String imgPath){
        Bitmap bmp = null;
        try {
            // Returns null when the file cannot be decoded; an OutOfMemoryError is caught and
            // logged and also leaves null.
            bmp = BitmapFactory.decodeFile(imgPath);
        } catch (OutOfMemoryError err) {
            CLLog.info(TAG, err, "decodeBitmap");
        }
        return bmp;
    }
}
