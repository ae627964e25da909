// Stand-in for the push SDK's (TPNS) logger: lines go to the Android log.
package com.tencent.tpns.baseapi.base.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
