// Stand-in for the XUpdate library (not served by the registries): keeps the update settings the app sets; the file download the app starts.
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;
import java.util.TreeMap;

public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    boolean debug;
    boolean wifiOnly;
    boolean get;
    boolean autoMode;
    final Map<String, Object> params = new TreeMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    /** Entry of the update library: builds the downloader the app uses for a new APK. */
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public IUpdateHttpService getIUpdateHttpService() {
        return httpService;
    }
}
