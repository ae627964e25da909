package com.v2.clsdk.iot.model;

/**
 * The IoT server's reply as code, msg and data, each kept as the text the reply holds; all are
 * null until set.
 */
public class IOTHttpResponse {
    public String code;
    public String msg;
    public String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }
}
