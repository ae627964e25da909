package com.android.icetech.base.p2p.entry.response;

import java.io.Serializable;

/**
 * Reply of park/device/info: where the device stands and how it talks to the platform.
 */
public class FetchP2PDeviceDetailResponseDTO implements Serializable {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String parkName;
        private String inandoutName;
        /**
         * 0 box, 1 camera, 2 barrier, 3 screen, 4 intercom, 5 robot, 6 video camera, 7 ground intercom.
         */
        private int type;
        /**
         * 1 WebSocket, otherwise IoT.
         */
        private int protocolType;
        private String ip;
        private String endUpdatetime;

        public String getParkName() {
            return parkName;
        }

        public String getInandoutName() {
            return inandoutName;
        }

        public int getType() {
            return type;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public String getIp() {
            return ip;
        }

        public String getEndUpdatetime() {
            return endUpdatetime;
        }
    }
}
