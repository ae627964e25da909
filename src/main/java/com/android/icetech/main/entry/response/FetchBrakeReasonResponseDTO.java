/*
 * Wraps the reason list reply: code and msg, then a list of DataBean entries, each pairing display
 * text with a value. The list may be null or empty and is returned as stored.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /manager/getBrakeReason: the reasons offered when opening the barrier by hand.
 */
public class FetchBrakeReasonResponseDTO implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * Both fields are strings, and nothing here checks that value is unique across entries, so
         * duplicates are kept as received.
         */
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
