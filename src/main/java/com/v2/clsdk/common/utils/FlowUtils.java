/*
 * Builds the user-agent string and a semicolon-separated "key=value" flow-info string that
 * describe the app, device, network type, locale and serial. It also wraps these strings in
 * single-entry header maps keyed by TAG. init must run first: it stores locale and serial in the
 * static fields and then caches the flow info. Once cached, getFlowInfo returns that same string,
 * so the network type captured at init stays fixed. getFlowInfoDownload rebuilds its string on
 * every call from a different tid source. All state lives in unsynchronized static fields.
 */
package com.v2.clsdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import okio.Buffer;

import java.util.HashMap;
import java.util.Map;

public class FlowUtils {
    /**
     * Also used as the single header name in both header maps, so the header is named after this
     * class's simple name.
     */
    public static final String TAG = FlowUtils.class.getSimpleName();

    /**
     * Keys written into the flow-info strings, each as "key=value", in the fixed order used by
     * getFlowInfo.
     */
    public static final String TID = "tId";
    public static final String NT = "nt";
    public static final String TT = "tt";
    public static final String TM = "tm";
    public static final String V = "v";
    public static final String LA = "la";
    public static final String BP = "bp";
    public static final String SN = "snn";
    public static final String TMN = "tmn";

    /**
     * Cache filled by init and returned by getFlowInfo whenever it is non-empty.
     */
    public static String mFlowInfo;
    public static String mLocale;
    public static String mUserAgent;
    public static String mSn;

    /**
     * mLocale and mSn must be assigned before getFlowInfo runs, because it reads them; otherwise
     * "la" and "snn" would come out as "null". If mFlowInfo is already set, a repeated init keeps
     * the old cached flow info.
     */
    public static void init(Context context, String prefix, String locale, String sn) {
        mUserAgent = buildUserAgent(context, prefix);
        mLocale = locale;
        mSn = sn;
        mFlowInfo = getFlowInfo(context);
    }

    public static String buildUserAgent(Context context, String prefix) {
        // Example: version "1.0", device "Model X", SDK 30 and prefix "abc" give "Android_SDK/1.0
        // (Model X;30;abc)".
        String appId = String.format("%s/%s",  "Android_SDK", getApplicationVersion(context));
        // The device name is filtered to printable ASCII so the user-agent holds only characters
        // 0x20–0x7E.
        String deviceId = String.format("%s;%s;%s", toHumanReadableAscii(ClSDKUtils.getDeviceName()), Build.VERSION.SDK_INT, prefix);
        return String.format("%s (%s)", appId, deviceId);
    }

    /**
     * Replaces every character outside the printable ASCII range with '?'.
     */
    public static String toHumanReadableAscii(String s) {
        // Null and empty input both yield "".
        if(TextUtils.isEmpty(s)){
            return "";
        }
        int n=s.length();
        int c, i;
        // Fast path: scan by code point, and if every one is printable, return the original string
        // without allocating.
        for (i=0; i<n;) {
            c=s.codePointAt(i);
            // Printable range is 0x20 (space) through 0x7E ('~').
            if(c>0x1f && c<0x7f){
                i+=Character.charCount(c);
                continue;
            }
            Buffer asciiStringBuilder = new Buffer();
            asciiStringBuilder.writeUtf8(s, 0, i);
            for (; i < n; i+=Character.charCount(c)) {
                c=s.codePointAt(i);
                if(c > 0x1f && c<0x7f){
                    asciiStringBuilder.writeUtf8CodePoint(c);
                }else{
                    asciiStringBuilder.writeUtf8CodePoint('?');
                }
            }
            // readUtf8 drains the buffer into the result string, and the break ends the outer
            // scan.
            s = asciiStringBuilder.readUtf8();
            break;
        }
        return s;
    }


    /**
     * Get application package name
     */
    public static String getApplicationName(Context context) {
        try {
            // Returns the package name, not a display label; returns "" if the package lookup
            // fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getTt(Context context){
        // Always "1", whatever context is passed.
        return "1";
    }

    /**
     * nt :
     * 1：wireless
     * 2：2G
     * 3：3G
     * 4：no
     * 9：wired
     */
    public static String getNt(Context context){
        // "4" stays the result when there is no active network or the type is not Wi-Fi, Ethernet
        // or mobile. It also stays when a mobile subtype is not in either case group below, e.g.
        // LTE.
        String nt = "4";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected, hence the null check.
        NetworkInfo networkInfo =  connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null){
            if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                nt = "1";
            }else if(networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                nt = "9";
            }
            else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
				/** "1": "GPRS", "2": "EDGE", "4": "CDMA", "7": "1xRTT", "11": "iDEN", "16": "GSM" */
				/** "3": "UMTS", "5": "EVDO_0", "6": "EVDO_A", "8": "HSDPA", "9": "HSUPA",
				 *  "10": "HSPA", "12": "EVDO_B", "14": "eHRPD", "15": "HSPA+",
				 *  "17": "TD-SCDMA"  */
                switch (networkInfo.getSubtype()){
					/* 2G */
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        nt = "2";
                        break;
					/* 3G */
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        nt = "3";
                        break;
                }
            }
        }
        return nt;
    }

    public static String getTm(){
        // E.g. model "Model X" on SDK 30 gives "Model X 30". The same value fills both "tm" and
        // "tmn".
        return Build.MODEL + " " + Build.VERSION.SDK_INT;
    }

    public static String getFlowInfo(Context context){
        // Returns the string cached by init, so later calls never refresh the network type.
        if(!TextUtils.isEmpty(mFlowInfo)){
            return mFlowInfo;
        }
        // Example shape: "tId=…;nt=1;tt=1;tm=Model X 30;v=1.0;la=…;bp=<package>;snn=…;tmn=Model X
        // 30". The last pair has no trailing ';'. Before init, mLocale and mSn format as "null".
        String flowInfo = String.format("%s=%s;", TID, ClSDKUtils.getTid(context))
                + String.format("%s=%s;", NT, getNt(context))
                + String.format("%s=%s;", TT, getTt(context))
                + String.format("%s=%s;", TM, getTm())
                + String.format("%s=%s;", V, getApplicationVersion(context))
                + String.format("%s=%s;", LA, mLocale)
                + String.format("%s=%s;", BP, getApplicationName(context))
                + String.format("%s=%s;", SN, mSn)
                + String.format("%s=%s", TMN, getTm());

        CLLog.d(TAG, String.format("Flow info: %s", flowInfo));
        return flowInfo;
    }

    public static String getFlowInfoDownload(Context context){
        // Same layout as getFlowInfo, but the tid comes from getTidDownload. It is rebuilt on
        // every call, so "nt" reflects the network at call time.
        String flowInfo = String.format("%s=%s;", TID, ClSDKUtils.getTidDownload(context))
                + String.format("%s=%s;", NT, getNt(context))
                + String.format("%s=%s;", TT, getTt(context))
                + String.format("%s=%s;", TM, getTm())
                + String.format("%s=%s;", V, getApplicationVersion(context))
                + String.format("%s=%s;", LA, mLocale)
                + String.format("%s=%s;", BP, getApplicationName(context))
                + String.format("%s=%s;", SN, mSn)
                + String.format("%s=%s", TMN, getTm());

        CLLog.d(TAG, String.format("Flow info: %s", flowInfo));
        return flowInfo;
    }

    public static Map<String, String> getFlowInfoHeaders(Context context){
        Map<String, String> maps = new HashMap<String, String>();
        // Single entry: header name TAG, value the cached flow-info string.
        maps.put(TAG, getFlowInfo(context));
        return maps;
    }

    public static Map<String, String> getFlowInfoDownloadHeaders(Context context){
        Map<String, String> maps = new HashMap<String, String>();
        maps.put(TAG, getFlowInfoDownload(context));
        return maps;
    }

    public static String getApplicationVersion(Context context) {
        // A null context yields the "1.0" default; so does any failure inside the try, since
        // version is only reassigned on success.
        if (context == null){
            return "1.0";
        }
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        String version = "1.0";
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
