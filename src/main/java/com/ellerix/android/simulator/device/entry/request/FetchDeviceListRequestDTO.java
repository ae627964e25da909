/*
 * Holds the filter and paging fields of a device query. Strings and lists stay null until set,
 * while the three ints default to 0, so a request built without setPageSize holds a page size of
 * 0.
 */
package com.ellerix.android.simulator.device.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST park/user/device/list on the device-state test page.
 */
public class FetchDeviceListRequestDTO implements Serializable {

    private String serialNumber;
    private String parkId;
    /**
     * Lists are stored by reference: changing a list after setDeviceTypes or setStatus changes
     * this request too.
     */
    private List<String> deviceTypes;
    private List<String> status;
    /**
     * pageNo and pageSize start at 0 when never set, and nothing here checks that either is
     * positive.
     */
    private int pageNo;
    private int pageSize;
    /**
     * An int rather than a boolean; this class does not limit its values.
     */
    private int nonSn;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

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

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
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

    public int getNonSn() {
        return nonSn;
    }

    public void setNonSn(int nonSn) {
        this.nonSn = nonSn;
    }
}
