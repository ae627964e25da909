/*
 * Carries a code, a msg and a list of IOTDeviceInfo entries; getMessage and setMessage read and
 * write msg.
 */
package com.v2.clsdk.iot.result;

import com.v2.clsdk.iot.model.IOTDeviceInfo;

import java.util.List;

public class IOTGetDeviceListResult {
    public String code;
    public String msg;
    public List<IOTDeviceInfo> deviceInfoList;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so it is null until set and any change made to it is seen
     * through this object.
     */
    public List<IOTDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceInfoList(List<IOTDeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

}
