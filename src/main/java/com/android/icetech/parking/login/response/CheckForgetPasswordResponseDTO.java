/*
 * Holds a reply's status code and message as two strings, each null when the reply omits it.
 */
package com.android.icetech.parking.login.response;

import java.io.Serializable;

/**
 * Reply of POST /boss/updatePwd; CheckForgetPasswordVM reads msg.
 */
public class CheckForgetPasswordResponseDTO implements Serializable {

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
