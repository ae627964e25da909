/*
 * Holds one reply of code, msg and a single DataBean naming a park and channel: sn, park id, code
 * and name, and channel code, name and type. The fields mirror FetchDeviceInfoResponseDTO's
 * DataBean under the names sn and channel*, so the two classes are not interchangeable where
 * fields are matched by name. Setters store values unchecked, and anything left unset stays null.
 */
package com.android.icetech.base.voice.entry.response;

import java.io.Serializable;

/**
 * The park and lane an intercom call comes from; the DataBean travels in an Intent.
 */
public class FetchParkInfoResponseDTO implements Serializable {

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

    /**
     * This is null when the reply had no data, so read the sn or channel fields only after
     * checking it.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it serializes without an enclosing reply and can be built with new
     * FetchParkInfoResponseDTO.DataBean().
     */
    public static class DataBean implements Serializable {

        private String sn;
        private String parkId;
        private String parkCode;
        private String parkName;
        private String channelCode;
        private String channelName;
        /**
         * The channel type is plain text, and this class gives it no fixed set of values.
         */
        private String channelType;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getParkId() {
            return parkId;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelType() {
            return channelType;
        }

        public void setChannelType(String channelType) {
            this.channelType = channelType;
        }
    }
}
