/*
 * A plain bean holding a string code and a message, each null until set. Being Serializable, it
 * can be put in a Bundle or Intent.
 */
package com.android.icetech.base.p2p.entry.response;

import java.io.Serializable;

/**
 * Reply of the device-command endpoints (park/p2p/handler/device, park/ws/handler/device).
 */
public class CompileDeviceResponseDTO implements Serializable {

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
