/*
 * Holds a reply of code, msg and a DataBean whose only field is the h5PlayUrl string. Nothing here
 * checks that the string is a well-formed URL.
 */
package com.android.icetech.base.voice.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/video/h5url.
 */
public class FetchH5VideoUrlResponseDTO implements Serializable {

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
     * This is null when the reply carried no data, so check it before calling getH5PlayUrl().
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String h5PlayUrl;

        public String getH5PlayUrl() {
            return h5PlayUrl;
        }

        public void setH5PlayUrl(String h5PlayUrl) {
            this.h5PlayUrl = h5PlayUrl;
        }
    }
}
