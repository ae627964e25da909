package com.v2.clsdk.common;

import android.util.Log;

/**
 * The SDK's log: one level for every tag, printed through android.util.Log. The higher the
 * level, the more is printed: 0 prints nothing, 1 only errors, 5 and more (enableDebugLog: 0xFF)
 * everything.
 */
public class CLLog {
    public static int sLogLevel = 1;

    public static boolean on(int priority) {
        return sLogLevel > 0 && priority >= Math.max(Log.VERBOSE, Log.ASSERT - sLogLevel);
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    /** The player's own log level follows the SDK's. */
    public static int getPlayerLogLevel() {
        return sLogLevel;
    }

    public static void vv(String tag, String msg) {
        if (on(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (on(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (on(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (on(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (on(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    /** Logs a caught exception with the place it was caught. */
    public static void info(String tag, Throwable ex, String msg) {
        if (on(Log.INFO)) Log.i(tag, String.valueOf(msg), ex);
    }

    public static void d(String tag, String msg, Throwable ex) {
        if (on(Log.DEBUG)) Log.d(tag, String.valueOf(msg), ex);
    }

    public static void i(String tag, String msg, Throwable ex) {
        if (on(Log.INFO)) Log.i(tag, String.valueOf(msg), ex);
    }

    public static void w(String tag, String msg, Throwable ex) {
        if (on(Log.WARN)) Log.w(tag, String.valueOf(msg), ex);
    }

    public static void e(String tag, String msg, Throwable ex) {
        if (on(Log.ERROR)) Log.e(tag, String.valueOf(msg), ex);
    }
}
