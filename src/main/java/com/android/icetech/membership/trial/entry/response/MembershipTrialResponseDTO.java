/*
 * Reduces the reply to the trial request to a code and a message. No data payload is mapped, so
 * any extra keys have no field to land in.
 */
package com.android.icetech.membership.trial.entry.response;

import java.io.Serializable;

/**
 * Reply of POST /app/vip/openVip.
 */
public class MembershipTrialResponseDTO implements Serializable {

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
