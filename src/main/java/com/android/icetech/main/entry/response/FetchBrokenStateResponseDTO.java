/*
 * Holds the fleet mode status reply: code and msg, plus a DataBean with three string flags. Its
 * enable field has the same String type as the one sent in FetchBrokenEnableRequestDTO.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/fleet/mode/status.
 */
public class FetchBrokenStateResponseDTO implements Serializable {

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

        /**
         * All three flags are strings rather than booleans, so no conversion happens here and any
         * unset flag stays null.
         */
        private String enable;
        private String versionFlag;
        /**
         * The same field name and String type appear on each lane row of
         * FetchMoreParkChannelResponseDTO.
         */
        private String dataCollection;

        public String getEnable() {
            return enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getVersionFlag() {
            return versionFlag;
        }

        public void setVersionFlag(String versionFlag) {
            this.versionFlag = versionFlag;
        }

        public String getDataCollection() {
            return dataCollection;
        }

        public void setDataCollection(String dataCollection) {
            this.dataCollection = dataCollection;
        }
    }
}
