// Stand-in for the UMeng common SDK (not served by the registries): keeps the app key and channel on this device, nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
