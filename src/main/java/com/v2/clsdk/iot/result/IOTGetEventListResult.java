/*
 * Carries a code, a msg and one IOTGetEventListInfo page, with getMessage and setMessage on msg.
 */
package com.v2.clsdk.iot.result;

import com.v2.clsdk.iot.model.IOTGetEventListInfo;

public class IOTGetEventListResult {
    public String code;
    public String msg;
    public IOTGetEventListInfo eventListInfo;

    public String getCode() {
        return code;
    }

    /**
     * Returns the page as stored, null until set; the event list sits inside it.
     */
    public IOTGetEventListInfo getEventListInfo() {
        return eventListInfo;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEventListInfo(IOTGetEventListInfo eventListInfo) {
        this.eventListInfo = eventListInfo;
    }

    public void setMessage(String message) {
        this.msg = message;
    }
}
