/*
 * Pairs a device type code with its description; IOTDeviceTypeListResult holds a list of these,
 * keyed by the same kind of deviceTypeCode string the other model classes carry.
 */
package com.v2.clsdk.iot.model;

public class IOTDeviceType {
    public String deviceTypeCode;
    public String deviceTypeDesc;

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public String getDeviceTypeDesc() {
        return deviceTypeDesc;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setDeviceTypeDesc(String deviceTypeDesc) {
        this.deviceTypeDesc = deviceTypeDesc;
    }
}
