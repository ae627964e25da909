// Stand-in for the UMeng share SDK's platform settings: kept on this device.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String> SETTINGS = new HashMap<>();

    private static synchronized void set(String key, String value) {
        SETTINGS.put(key, value);
    }

    public static void setWeixin(String appId, String appSecret) {
        set("wx.appId", appId);
        set("wx.appSecret", appSecret);
    }

    public static void setWXFileProvider(String authority) {
        set("wx.fileProvider", authority);
    }

    public static void setWXWork(String appId, String appSecret, String agentId, String schema) {
        set("wxwork.appId", appId);
        set("wxwork.appSecret", appSecret);
        set("wxwork.agentId", agentId);
        set("wxwork.schema", schema);
    }

    public static void setWXWorkFileProvider(String authority) {
        set("wxwork.fileProvider", authority);
    }
}
