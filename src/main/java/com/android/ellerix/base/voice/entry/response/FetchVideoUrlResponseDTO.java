/*
 * Holds a server reply with video playback details for a device, in the same code, data and msg
 * envelope as the other responses. The DataBean pairs each of its two int support flags with a
 * play URL: isSupportH5Live with h5PlayUrl, and isSupportYsLive with ysPlayUrl. Device and peer
 * identifiers sit alongside them, and every field has a getter and a setter.
 */
package com.android.ellerix.base.voice.entry.response;

import java.io.Serializable;

public class FetchVideoUrlResponseDTO implements Serializable{


    public String code;
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Serializable so the reply, including these addresses and identifiers, can be serialized as
     * one object.
     */
    public static class DataBean implements Serializable{

        public String deviceId;
        public String h5PlayUrl;
        /**
         * A String, unlike the two int flags below it, so any check on it must compare text rather
         * than numbers.
         */
        public String isFirstCon;
        /**
         * Both support flags read 0 when never set, so an unset flag cannot be told apart from one
         * explicitly set to 0.
         */
        public int isSupportH5Live;
        public int isSupportYsLive;
        public String peerid;
        public String urlId;
        public String ysPlayUrl;

        public String getDeviceId() {
            return deviceId;
        }

        public String getH5PlayUrl() {
            return h5PlayUrl;
        }

        public String getIsFirstCon() {
            return isFirstCon;
        }

        public int getIsSupportH5Live() {
            return isSupportH5Live;
        }

        public int getIsSupportYsLive() {
            return isSupportYsLive;
        }

        public String getPeerid() {
            return peerid;
        }

        public String getUrlId() {
            return urlId;
        }

        public String getYsPlayUrl() {
            return ysPlayUrl;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setH5PlayUrl(String h5PlayUrl) {
            this.h5PlayUrl = h5PlayUrl;
        }

        public void setIsFirstCon(String isFirstCon) {
            this.isFirstCon = isFirstCon;
        }

        public void setIsSupportH5Live(int isSupportH5Live) {
            this.isSupportH5Live = isSupportH5Live;
        }

        public void setIsSupportYsLive(int isSupportYsLive) {
            this.isSupportYsLive = isSupportYsLive;
        }

        public void setPeerid(String peerid) {
            this.peerid = peerid;
        }

        public void setUrlId(String urlId) {
            this.urlId = urlId;
        }

        public void setYsPlayUrl(String ysPlayUrl) {
            this.ysPlayUrl = ysPlayUrl;
        }
    }
}
