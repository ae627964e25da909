/*
 * Pairs a device ID with its battery reading. Both are kept as plain strings, so nothing here
 * parses or range-checks the value. The no-argument constructor leaves both fields null.
 */
package com.v2.clsdk.model;

/**
 * 电池状态的model
 */
public class BatteryStatus {

    public String deviceId;//设备ID

    public String batteryStatus;//电量

    public BatteryStatus() {
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public BatteryStatus(String deviceId, String batteryStatus) {
        this.deviceId = deviceId;
        this.batteryStatus = batteryStatus;
    }
}
