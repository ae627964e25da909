/*
 * Park code, a deleteCheck string and a list of vipId values, so one request can name several VIP
 * entries. The getter hands back the stored list itself, not a copy.
 */
package com.android.icetech.car_park.business.vip.entry.request;

import java.io.Serializable;
import java.util.List;

public class VIPDeleteCarRequestDTO implements Serializable {
    private String deleteCheck;
    private String parkCode;
    private List<String> vipId;

    public String getDeleteCheck() {
        return deleteCheck;
    }

    public void setDeleteCheck(String deleteCheck) {
        this.deleteCheck = deleteCheck;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public List<String> getVipId() {
        return vipId;
    }

    public void setVipId(List<String> vipId) {
        this.vipId = vipId;
    }
}
