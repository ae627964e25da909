/*
 * Maps the app info reply into a code, a message and a nested DataBean holding a publish flag and
 * a version string. data stays null when the reply carries none, so it has to be checked before
 * its getters are used.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /boss/appInfo.
 */
public class FetchAppInfoResponseDTO implements Serializable {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an enclosing instance; it is
     * Serializable as well, so the whole reply can be serialized.
     */
    public static class DataBean implements Serializable {

        private boolean appMarketPublish;
        /**
         * The version is kept as text; this class does no comparison against anything.
         */
        private String latestApkVersion;

        public boolean getAppMarketPublish() {
            return appMarketPublish;
        }

        public void setAppMarketPublish(boolean appMarketPublish) {
            this.appMarketPublish = appMarketPublish;
        }

        public String getLatestApkVersion() {
            return latestApkVersion;
        }

        public void setLatestApkVersion(String latestApkVersion) {
            this.latestApkVersion = latestApkVersion;
        }
    }
}
