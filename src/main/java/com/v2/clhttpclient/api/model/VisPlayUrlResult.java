/*
 * Carries a String code, a message and one data object holding five Strings named for RTMP, HLS
 * and FLV, each with plain getters and setters.
 */
package com.v2.clhttpclient.api.model;

public class VisPlayUrlResult {
    /**
     * code is a String, unlike the int code in TimelineRegionResult, so compare it with equals;
     * data stays null when never set.
     */
    public String code;
    public String msg;
    public VisPlayUrlData data;

    public String getCode() {
        return code;
    }

    public VisPlayUrlData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(VisPlayUrlData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public static class VisPlayUrlData {
        public String rtmpUrl;
        public String rtmpProtocol;
        public String hlsUrl;
        /**
         * flvUrl and flv are separate fields with separate accessors. Nothing here fills one from
         * the other, so a caller may need to check both.
         */
        public String flvUrl;
        public String flv;



        public String getFlv() {
            return flv;
        }

        public String getFlvUrl() {
            return flvUrl;
        }

        public String getHlsUrl() {
            return hlsUrl;
        }

        public String getRtmpProtocol() {
            return rtmpProtocol;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }

        public void setFlvUrl(String flvUrl) {
            this.flvUrl = flvUrl;
        }

        public void setHlsUrl(String hlsUrl) {
            this.hlsUrl = hlsUrl;
        }

        public void setRtmpProtocol(String rtmpProtocol) {
            this.rtmpProtocol = rtmpProtocol;
        }

        public void setRtmpUrl(String rtmpUrl) {
            this.rtmpUrl = rtmpUrl;
        }

    }
}
