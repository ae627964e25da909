/*
 * Models the decrypted reply for both verifyUserId and changePassword; Gson fills each field from
 * the JSON key of the same name.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApVerifyResult {
    public int response;
    public String time;
    public String sessionid;
    /**
     * Defaults to -1, so a reply lacking code stays distinguishable from an explicit 0.
     */
    public int code = -1;
    /**
     * Filled from the "key3" key; null when the reply omits it.
     */
    public String key3;

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getKey3() {
        return key3;
    }

    public void setKey3(String key3) {
        this.key3 = key3;
    }

    @Override
    public String toString() {
        return "CLXApVerifyResult{" +
                "response=" + response +
                ", time='" + time + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", code=" + code +
                ", key3='" + key3 + '\'' +
                '}';
    }
}
