/*
 * Filters and page for a VIP car list query: a time range, a plate, an owner-or-phone text, a park
 * code and a list of status strings. Every field is nullable and starts null. Getters return the
 * stored objects, so the vipStatus list is shared, not copied.
 */
package com.android.icetech.car_park.business.vip.entry.request;

import java.io.Serializable;
import java.util.List;

public class VIPCarManagerListRequestDTO implements Serializable {
    private String endTime;
    private String ownerOrphone;
    /**
     * Boxed Integer; null means no page was set, which differs from page 0.
     */
    private Integer page;
    private String parkCode;
    private String plateNum;
    private String startTime;
    /**
     * A list, so several statuses can be given in one request; null leaves it unset.
     */
    private List<String> vipStatus;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOwnerOrphone() {
        return ownerOrphone;
    }

    public void setOwnerOrphone(String ownerOrphone) {
        this.ownerOrphone = ownerOrphone;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<String> getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(List<String> vipStatus) {
        this.vipStatus = vipStatus;
    }
}
