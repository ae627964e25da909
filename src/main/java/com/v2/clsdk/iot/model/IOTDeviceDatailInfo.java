/*
 * Holds one device's detail record as plain public fields, each paired with a getter and setter
 * that read or write it directly with no checks or conversion. IOTDeviceDatailResult carries one
 * instance of it alongside a code and a message.
 */
package com.v2.clsdk.iot.model;

public class IOTDeviceDatailInfo {

    public String deviceId;
    public String deviceTypeCode;
    public int deviceStatus;
    public String name;
    public String sdMac;
    public int defense;
    /**
     * deviceOnlineStauts is a separate int from deviceStatus; the code gives neither a fixed
     * range, and both stay 0 until set.
     */
    public int deviceOnlineStauts;

    public int getDefense() {
        return defense;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceOnlineStauts() {
        return deviceOnlineStauts;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public String getName() {
        return name;
    }

    public String getSdMac() {
        return sdMac;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceOnlineStauts(int deviceOnlineStauts) {
        this.deviceOnlineStauts = deviceOnlineStauts;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSdMac(String sdMac) {
        this.sdMac = sdMac;
    }
}
