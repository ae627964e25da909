/*
 * Holds the reply as plain fields: code, msg, and a DataBean describing one park. All five
 * DataBean fields are strings, dates and counts included, so nothing here parses a date or a
 * number or checks that expirationTime and expirationDayNum agree. The accessors copy references
 * without checks, and a field that is never set stays null.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /app/vip/getSingleParkVipInfo: the VIP state of one park.
 */
public class FetchSingleParkResponseDTO implements Serializable {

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
         * status is kept as the server's text, and no value of it is interpreted in this class.
         */
        private String status;
        private String parkName;
        private String channelNum;
        /**
         * The two expiry fields are stored independently, and neither is derived from the other
         * here.
         */
        private String expirationTime;
        private String expirationDayNum;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(String channelNum) {
            this.channelNum = channelNum;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }

        public String getExpirationDayNum() {
            return expirationDayNum;
        }

        public void setExpirationDayNum(String expirationDayNum) {
            this.expirationDayNum = expirationDayNum;
        }
    }
}
