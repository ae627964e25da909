/*
 * Writes error messages to the Android log under tag OkHttp, but only while the static enabled
 * flag is true.
 */
package okhttp.internal;

import android.util.Log;

public class DebugLog {
    public static boolean enabled;

    public static void logError(String message) {
        if (enabled) {
            Log.e("OkHttp", message);
        }
    }
}
