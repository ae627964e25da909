// Stand-in for the plate-recognition SDK's utility jar (com.ice.util_jar): recognition time stamps.
package com.ice.util_jar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Time stamps in seconds, kept in the RECOG_TIME preferences ("time"), as ActivateService reads them.
 */
public class Util {
    private static final String PREFS = "RECOG_TIME";

    /** True on the first call for this app; it records that the engine has run. */
    public static boolean isFirst(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
        boolean first = sp.getBoolean("first", true);
        if (first) {
            sp.edit().putBoolean("first", false).commit();
        }
        return first;
    }

    /** Stores now as the last recognition time. */
    public static void setRecogTime(Context context) {
        context.getSharedPreferences(PREFS, 0).edit().putInt("time", now()).commit();
    }

    public static int getRecogTime(Context context) {
        return context.getSharedPreferences(PREFS, 0).getInt("time", 0);
    }

    /** The current time; the stand-in asks no time server and reads the device clock. */
    public static int getTimeFormNet() {
        return now();
    }

    /** Reports the last recognition time; the stand-in has no licence server to report to. */
    public static void setTimeToNet(int time) {
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
