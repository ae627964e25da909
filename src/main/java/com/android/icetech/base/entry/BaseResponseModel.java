package com.android.icetech.base.entry;

import java.io.Serializable;

/**
 * The platform's JSON envelope: every caller reads "code" ("200" on success), the "msg" text
 * and the payload under "data". Serializable so a whole reply can travel in an Intent.
 */
public class BaseResponseModel<T> implements Serializable {

    private String code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
