/*
 * Only a code and a message come back for the switch request, with no data field, so any outcome
 * has to be read from those two.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of POST /manager/fleet/mode/enable.
 */
public class FetchBrokenEnableResponseDTO implements Serializable {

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
