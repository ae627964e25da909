/*
 * Labels the active connection: it checks that there is a connection, then whether it is Wi-Fi,
 * then sorts the mobile subtype into a generation. Any subtype not listed gets the empty label.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The phone's network type as the log module names it: WIFI, 2G, 3G, 4G, or "" when unknown.
 */
public class DeviceInfoUtils {
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A null context, no ConnectivityManager, no active network or one that is still
        // connecting all give "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connection that is not Wi-Fi is judged by its subtype; e.g. NETWORK_TYPE_LTE gives
        // "4G", while HSPAP or EVDO_A are not listed and give "".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "";
        }
    }
}
