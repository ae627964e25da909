/*
 * Plain Java bean for a barrier fault query: park, a start and end date and a page number, each a
 * String with its own getter and setter.
 */
package com.android.icetech.car_park.operational.arrears.entry.request;

import java.io.Serializable;

public class BrakeErrorRequestDTO implements Serializable {
    private String endDate;
    /**
     * pageNo is a String here, so a caller turns a page index such as 2 into "2" before setting
     * it; each field stays null until set.
     */
    private String pageNo;
    private String parkCode;
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
