/*
 * Models the decrypted reply to setPassword. Unlike the other result models, code has no
 * initializer, so a reply without a code key reads as 0 rather than -1.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApSetPassword {
    public int code;
    public int response;
    public String sessionid;
    public String time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "CLXApSetPassword{" +
                "code=" + code +
                ", response=" + response +
                ", sessionid='" + sessionid + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
