/*
 * A bean for a reply that holds a string code and msg, plus a nested DataBean with the device's
 * park, entrance name, type, protocol, IP and last update time. Fields the reply lacks stay null.
 * Both classes are Serializable, so the whole reply, nested data included, can go into a Bundle or
 * Intent.
 */
package com.android.icetech.base.p2p.entry.response;

import java.io.Serializable;

/**
 * Reply of GET park/device/info: the device a P2P session is opened to.
 */
public class FetchP2PDeviceDetailResponseDTO implements Serializable {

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
     * DataBean must stay Serializable, or serializing the outer reply fails.
     */
    public static class DataBean implements Serializable {

        private String parkName;
        private String inandoutName;
        /**
         * type and protocolType are primitives, so a reply without them leaves 0, not null, and a
         * missing value can't be told from 0.
         */
        private int type;
        private int protocolType;
        private String ip;
        /**
         * The time stays the string the reply sent; nothing here parses it.
         */
        private String endUpdatetime;

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getInandoutName() {
            return inandoutName;
        }

        public void setInandoutName(String inandoutName) {
            this.inandoutName = inandoutName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getEndUpdatetime() {
            return endUpdatetime;
        }

        public void setEndUpdatetime(String endUpdatetime) {
            this.endUpdatetime = endUpdatetime;
        }
    }
}
