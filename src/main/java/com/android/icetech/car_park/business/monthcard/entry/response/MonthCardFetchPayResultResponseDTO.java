/*
 * The pay result reply as a Java bean with getters and setters, so Kotlin callers read it through
 * properties such as data.result.
 */
package com.android.icetech.car_park.business.monthcard.entry.response;

import java.io.Serializable;

public class MonthCardFetchPayResultResponseDTO implements Serializable {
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
     * Static nested, so it can be made without an outer instance. result stays null until it is
     * set.
     */
    public static class DataBean implements Serializable {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
