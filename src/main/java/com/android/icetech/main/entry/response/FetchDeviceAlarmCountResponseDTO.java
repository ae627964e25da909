/*
 * Carries a single integer count inside DataBean, beside the usual code and msg, so every query
 * that uses it gets the same shape back.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of the count endpoints (device alarms, plate reviews, stuck vehicles).
 */
public class FetchDeviceAlarmCountResponseDTO implements Serializable {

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
         * A primitive int, so a missing count reads as 0 rather than null, and no value above
         * Integer.MAX_VALUE (2147483647) can be held.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
