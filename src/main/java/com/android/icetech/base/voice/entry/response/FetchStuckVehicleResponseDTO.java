/*
 * Holds a reply of code, msg and a list of DataBean, one entry per listed lane. Each entry has the
 * same serial number, park and aisle fields as FetchDeviceInfoResponseDTO's DataBean, plus
 * yuneasyNumber. The list may be null when the reply had none, or empty when no lane is listed, so
 * callers must handle both cases.
 */
package com.android.icetech.base.voice.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * The lanes where a car is held up, for the stuck-vehicle screen.
 */
public class FetchStuckVehicleResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * The field is declared as List, which is not Serializable itself, so serializing the reply
     * works only if the list instance set here is serializable, as ArrayList is.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so each entry serializes on its own without the enclosing reply.
     */
    public static class DataBean implements Serializable {

        private String serialNumber;
        /**
         * yuneasyNumber is the one field this entry has beyond the device reply's DataBean, and it
         * is text like the rest.
         */
        private String yuneasyNumber;
        private String parkId;
        private String parkCode;
        private String parkName;
        private String aisleCode;
        private String aisleName;
        private String aisleType;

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

        public String getAisleCode() {
            return aisleCode;
        }

        public void setAisleCode(String aisleCode) {
            this.aisleCode = aisleCode;
        }

        public String getAisleName() {
            return aisleName;
        }

        public void setAisleName(String aisleName) {
            this.aisleName = aisleName;
        }

        public String getAisleType() {
            return aisleType;
        }

        public void setAisleType(String aisleType) {
            this.aisleType = aisleType;
        }
    }
}
