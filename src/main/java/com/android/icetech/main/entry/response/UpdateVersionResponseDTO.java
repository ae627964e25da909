/*
 * Holds the reply as plain fields: code, msg, and a DataBean describing the build, with apkVersion
 * and apkPath as strings, forceUpdate as a boolean and remarks as a list of strings. The accessors
 * store and return references without copying, so getRemarks() exposes the live list, and a list
 * that is never set stays null.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /boss/getVersion: the newest app build.
 */
public class UpdateVersionResponseDTO implements Serializable {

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

    public static class DataBean implements Serializable {

        private String apkVersion;
        private String apkPath;
        /**
         * This is a primitive boolean, so a reply that omits forceUpdate reads as false. Its
         * getter is named getForceUpdate, not isForceUpdate.
         */
        private boolean forceUpdate;
        private List<String> remarks;

        public String getApkVersion() {
            return apkVersion;
        }

        public void setApkVersion(String apkVersion) {
            this.apkVersion = apkVersion;
        }

        public String getApkPath() {
            return apkPath;
        }

        public void setApkPath(String apkPath) {
            this.apkPath = apkPath;
        }

        public boolean getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public List<String> getRemarks() {
            return remarks;
        }

        public void setRemarks(List<String> remarks) {
            this.remarks = remarks;
        }
    }
}
