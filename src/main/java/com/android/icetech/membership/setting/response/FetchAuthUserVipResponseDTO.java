/*
 * Holds only the outcome of the authorize request. With no data object, the code and the message
 * are all a caller can check.
 */
package com.android.icetech.membership.setting.response;

import java.io.Serializable;

/**
 * Reply of POST /app/vip/authUserVip.
 */
public class FetchAuthUserVipResponseDTO implements Serializable {

    private String code;
    private String msg;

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
}
