/*
 * Response holder with an int code, a message, a memo and a data payload, all public, with
 * getters, setters and a toString.
 */
package com.v2.clhttpclient.api.model;

public class CheckNewAlbumResult {
    public int code;
    public String msg;
    public String memo;
    /**
     * Kept as raw text; any structure inside it must be parsed by the caller.
     */
    public String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CheckNewAlbumResult{" + "code=" + code + ", msg='" + msg + '\'' + ", memo='" + memo
            + '\'' + ", data='" + data + '\'' + '}';
    }
}
