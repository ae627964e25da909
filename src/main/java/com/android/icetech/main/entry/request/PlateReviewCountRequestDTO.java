/*
 * Holds a park code and a start and end time for a plate review count query, as three strings with
 * plain accessors. It has the same shape as DeviceAlarmCountRequestDTO, minus the device type
 * list.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/plate/recheck/count.
 */
public class PlateReviewCountRequestDTO implements Serializable {

    private String parkCode;
    /**
     * The window bounds are not parsed or compared here, so an inverted range is stored as given.
     */
    private String startTime;
    private String endTime;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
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
