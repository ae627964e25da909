package com.v2.clsdk.multicast;

/**
 * A LAN device's answer to a registration: its code (100304 until an answer is read), message,
 * time and the device data.
 */
public class DeviceRegisterResult {
    public int code;
    public String message;
    public String time;
    public String data;

    public DeviceRegisterResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(String data) {
        this.data = data;
    }
}
