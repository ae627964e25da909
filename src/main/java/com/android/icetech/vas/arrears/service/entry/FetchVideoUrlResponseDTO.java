/*
 * Holds the reply's code and message, with the address nested one level down in data; each getter
 * returns what its setter last stored, and data is null until set.
 */
package com.android.icetech.vas.arrears.service.entry;

import java.io.Serializable;

/**
 * Reply of GET /manager/public/video: the address of a stored video or picture.
 */
public class FetchVideoUrlResponseDTO implements Serializable {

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
     * Serializable as well, because Java serialization of a reply whose data is set would
     * otherwise fail.
     */
    public static class DataBean implements Serializable {

        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
