// Stand-in for the Tencent push SDK's settings: kept on this device, nothing is sent.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class XGPushConfig {

    /**
     * Settings only go into this in-process map and every context argument is ignored, so nothing
     * reaches a push service, as the SDK's own settings do.
     */
    private static final Map<String, Object> SETTINGS = new HashMap<>();

    private static synchronized void set(String key, Object value) {
        SETTINGS.put(key, value);
    }

    public static synchronized Object get(String key) {
        return SETTINGS.get(key);
    }

    public static void enableDebug(Context context, boolean debug) { set("debug", debug); }

    public static void enableOtherPush(Context context, boolean enable) { set("otherPush", enable); }

    public static void setMiPushAppId(Context context, String id) { set("miAppId", id); }

    public static void setMiPushAppKey(Context context, String key) { set("miAppKey", key); }

    public static void setOppoPushAppId(Context context, String id) { set("oppoAppId", id); }

    public static void setOppoPushAppKey(Context context, String key) { set("oppoAppKey", key); }

    public static void setMzPushAppId(Context context, String id) { set("mzAppId", id); }

    public static void setMzPushAppKey(Context context, String key) { set("mzAppKey", key); }
}
