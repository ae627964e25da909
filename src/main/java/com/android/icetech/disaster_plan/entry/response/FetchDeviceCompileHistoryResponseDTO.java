package com.android.icetech.disaster_plan.entry.response;

import java.io.Serializable;

/**
 * Reply of POST park/handler/device/record: the device commands sent so far.
 */
public class FetchDeviceCompileHistoryResponseDTO implements Serializable {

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
