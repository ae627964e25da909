/*
 * Holds the filters and paging of a device-list query on the cut-communication page. Its fields
 * match FetchOpenBrakeRequestDTO one for one, but the two are separate types, so a change to one
 * does not carry over to the other.
 */
package com.android.icetech.disaster_plan.communication.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST park/user/device/list on the cut-communication page.
 */
public class FetchCommunicationProtocolDeviceRequestDTO implements Serializable {

    private String parkId;
    /**
     * deviceTypes, protocolTypes and status are lists kept by reference, and each is null until
     * its setter runs.
     */
    private List<String> deviceTypes;
    private List<String> protocolTypes;
    private List<String> status;
    /**
     * A String, so whatever duration text the caller sets is passed on without parsing.
     */
    private String offlineDuration;
    /**
     * A primitive, so it reads 0 when unset.
     */
    private int pageNo;
    private int pageSize;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public List<String> getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(List<String> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public List<String> getProtocolTypes() {
        return protocolTypes;
    }

    public void setProtocolTypes(List<String> protocolTypes) {
        this.protocolTypes = protocolTypes;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public String getOfflineDuration() {
        return offlineDuration;
    }

    public void setOfflineDuration(String offlineDuration) {
        this.offlineDuration = offlineDuration;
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
