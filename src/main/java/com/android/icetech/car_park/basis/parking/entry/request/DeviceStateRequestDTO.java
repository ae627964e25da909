/*
 * Query body for device state records, written as a Java bean with a getter and setter for each of
 * its seven fields. It carries the same field names and types as DeviceRebootingRequestDTO. Every
 * field starts as null until its setter is called.
 */
package com.android.icetech.car_park.basis.parking.entry.request;

import java.io.Serializable;
import java.util.List;

public class DeviceStateRequestDTO implements Serializable {
    private String endTime;
    /**
     * Boxed Integer, so an unset page stays null rather than 0.
     */
    private Integer pageNo;
    private Integer pageSize;
    private String parkId;
    /**
     * A String here, while CompileRebootDeviceRequestDTO carries handlerType as an Int.
     */
    private String handlerType;
    private String startTime;
    private List<String> status;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(String handlerType) {
        this.handlerType = handlerType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<String> getStatus() {
        return status;
    }

    /**
     * Stores the list it is given without copying, so later changes to that list show through
     * getStatus.
     */
    public void setStatus(List<String> status) {
        this.status = status;
    }
}
