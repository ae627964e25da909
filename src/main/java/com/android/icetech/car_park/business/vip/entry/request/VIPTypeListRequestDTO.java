/*
 * Filters and page number for a VIP type list query, in nullable fields behind plain getters and
 * setters. discountType is a list of strings, so several discount types fit in one request, while
 * vipTypeId is a single string.
 */
package com.android.icetech.car_park.business.vip.entry.request;

import java.io.Serializable;
import java.util.List;

public class VIPTypeListRequestDTO implements Serializable {
    private List<String> discountType;
    private String endTime;
    /**
     * Boxed Integer, so the page can stay null instead of defaulting to 0.
     */
    private Integer page;
    private String parkCode;
    private String vipTypeId;
    private String startTime;

    public List<String> getDiscountType() {
        return discountType;
    }

    public void setDiscountType(List<String> discountType) {
        this.discountType = discountType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getVipTypeId() {
        return vipTypeId;
    }

    public void setVipTypeId(String vipTypeId) {
        this.vipTypeId = vipTypeId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
