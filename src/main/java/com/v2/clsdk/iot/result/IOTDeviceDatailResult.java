/*
 * Carries a code and a msg with one IOTDeviceDatailInfo; getMessage and setMessage use the msg
 * field. The detail object is returned as stored and stays null until set.
 */
package com.v2.clsdk.iot.result;

import com.v2.clsdk.iot.model.IOTDeviceDatailInfo;

public class IOTDeviceDatailResult {

    public String code;
    public String msg;
    public IOTDeviceDatailInfo deviceDatailInfo;


    public String getCode() {
        return code;
    }
    public IOTDeviceDatailInfo getDeviceDatailInfo() {
        return deviceDatailInfo;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceDatailInfo(IOTDeviceDatailInfo deviceDatailInfo) {
        this.deviceDatailInfo = deviceDatailInfo;
    }

    public void setMessage(String message) {
        this.msg = message;
    }
}
