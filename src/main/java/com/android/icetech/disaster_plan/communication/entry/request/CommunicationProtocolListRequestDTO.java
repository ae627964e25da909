/*
 * Holds the filters and paging of one cut-communication history query as a plain bean, and nothing
 * is checked or defaulted beyond Java's own defaults.
 */
package com.android.icetech.disaster_plan.communication.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST park/handler/device/record for the cut-communication records.
 */
public class CommunicationProtocolListRequestDTO implements Serializable {

    private String parkId;
    private String startTime;
    private String endTime;
    /**
     * Kept by reference and null until set, so a list changed after setStatus changes this request
     * too.
     */
    private List<String> status;
    /**
     * A String here, while the command body CommunicationProtocolRequestDTO holds handlerType as
     * an int.
     */
    private String handlerType;
    /**
     * pageNo and pageSize are primitives, so an unset one reads back as 0 rather than null.
     */
    private int pageNo;
    private int pageSize;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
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

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public String getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(String handlerType) {
        this.handlerType = handlerType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
