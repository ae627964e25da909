/*
 * Mirrors the reply of the device list query: a code, a message and a list of DataBean devices.
 * Each DataBean mixes server fields with the screen-side isSelect flag. A pick is therefore stored
 * on the very object the list shows, and the objects of a new reply start with isSelect false.
 */
package com.android.icetech.disaster_plan.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST park/user/device/list: the devices of the user's parks.
 */
public class FetchDeviceListResponseDTO implements Serializable {

    private String code;
    private String msg;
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
     * One device; until set, its Strings are null, status is 0 and the booleans are false.
     */
    public static class DataBean implements Serializable {

        private String serialNumber;
        private String parkName;
        private String inandoutName;
        private String inandoutCode;
        private String type;
        /**
         * An int, whereas the history record's status is a String; 0 is also what an unset status
         * reads as.
         */
        private int status;
        private String protocolType;
        private String ip;
        /**
         * Kept as a String as received, and no time parsing happens here.
         */
        private String endUpdatetime;
        private String dataCollection;
        private boolean wsProtocol;
        private boolean wsOpening;
        /** picked on the screen, not sent by the server */
        private boolean isSelect;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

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

        public String getInandoutCode() {
            return inandoutCode;
        }

        public void setInandoutCode(String inandoutCode) {
            this.inandoutCode = inandoutCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getProtocolType() {
            return protocolType;
        }

        public void setProtocolType(String protocolType) {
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

        public String getDataCollection() {
            return dataCollection;
        }

        public void setDataCollection(String dataCollection) {
            this.dataCollection = dataCollection;
        }

        /**
         * Named get rather than is, so Kotlin still sees it as the property wsProtocol.
         */
        public boolean getWsProtocol() {
            return wsProtocol;
        }

        public void setWsProtocol(boolean wsProtocol) {
            this.wsProtocol = wsProtocol;
        }

        /**
         * Follows the same pattern as getWsProtocol, so Kotlin reads it as wsOpening.
         */
        public boolean getWsOpening() {
            return wsOpening;
        }

        public void setWsOpening(boolean wsOpening) {
            this.wsOpening = wsOpening;
        }

        /**
         * Follows the boolean is/set pattern, so Kotlin code reads and writes it as the property
         * isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Only flips the flag; nothing here notifies a list or counts picks, so the caller must
         * redraw.
         */
        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
