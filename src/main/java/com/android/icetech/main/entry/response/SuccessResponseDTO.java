package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of the lane commands (allow enter/exit, open/close brake, pay cash, voice call).
 */
public class SuccessResponseDTO implements Serializable {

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
