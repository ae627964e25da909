/*
 * Maps the lane info reply: code, msg and one DataBean with two identifiers. data is null when the
 * reply has none, so readers must check it before calling its getters.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/inout/yuneasy/info: the controller and intercom of a lane.
 */
public class FetchChannelFeatureResponseDTO implements Serializable {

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
         * Both numbers are strings, so leading zeros or letters survive unchanged; nothing is
         * parsed here.
         */
        private String serialNumber;
        private String yuneasyNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getYuneasyNumber() {
            return yuneasyNumber;
        }

        public void setYuneasyNumber(String yuneasyNumber) {
            this.yuneasyNumber = yuneasyNumber;
        }
    }
}
