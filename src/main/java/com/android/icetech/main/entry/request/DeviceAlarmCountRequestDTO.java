/*
 * Carries a park code, a list of device types and a time window for an alarm count query, as plain
 * fields with getters and setters and no checks.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /manager/countDeviceAlarm.
 */
public class DeviceAlarmCountRequestDTO implements Serializable {

    private String parkCode;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes the caller
     * makes to that list show up in this request; null stays null.
     */
    private List<String> deviceType;
    /**
     * The window bounds are strings; nothing here parses them or checks that startTime comes
     * before endTime.
     */
    private String startTime;
    private String endTime;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public List<String> getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(List<String> deviceType) {
        this.deviceType = deviceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
