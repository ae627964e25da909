/*
 * Carries a code, a msg and a list of IOTDeviceType entries, using msg behind getMessage and
 * setMessage.
 */
package com.v2.clsdk.iot.result;

import com.v2.clsdk.iot.model.IOTDeviceType;

import java.util.ArrayList;
import java.util.List;

public class IOTDeviceTypeListResult {

    public String code;
    public String msg;
    public List<IOTDeviceType> deviceTypeList;

    public String getCode() {
        return code;
    }

    public List<IOTDeviceType> getDeviceTypeList() {
        // A null list is replaced by a new empty ArrayList and stored, so this never returns null
        // and later calls return that same list; a setDeviceTypeList(null) is undone by the next
        // get.
        if (deviceTypeList == null) {
            deviceTypeList = new ArrayList<>();
        }
        return deviceTypeList;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceTypeList(List<IOTDeviceType> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }

    public void setMessage(String message) {
        this.msg = message;
    }
}
