/*
 * Holds the free-space reply: code and msg describe the result, and data wraps the single
 * free-space value.
 */
package com.android.icetech.base.scan.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/freespace.
 */
public class FetchFreeSpaceResponseDTO implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * Kept as text, so a caller that needs a number must parse it and handle null or
         * non-numeric values.
         */
        private String freeSpace;

        public String getFreeSpace() {
            return freeSpace;
        }

        public void setFreeSpace(String freeSpace) {
            this.freeSpace = freeSpace;
        }
    }
}
