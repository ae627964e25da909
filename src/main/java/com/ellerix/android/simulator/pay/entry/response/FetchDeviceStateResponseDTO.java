/*
 * Holds a device state reply: a code, a message and a list of device entries, each with a device
 * code and a status. Gson fills these fields from the JSON reply.
 */
package com.ellerix.android.simulator.pay.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /manager/deviceStatus: the devices of one lane.
 */
public class FetchDeviceStateResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * May be null or empty; PayTestActivity then clears the device code and reads only the first
     * entry when there is one.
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

    public static class DataBean implements Serializable {

        private String deviceCode;
        /**
         * PayTestActivity compares this with "1" to choose the state icon.
         */
        private String status;

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
