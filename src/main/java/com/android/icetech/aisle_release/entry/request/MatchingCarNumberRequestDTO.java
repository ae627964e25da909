/*
 * Request body for the plate-match lookup: park code, plate text, an optional time window, a
 * no-plate flag and paging. It is a plain Serializable bean. Unset Strings stay null, and the
 * primitive fields hold their defaults until a caller sets them.
 */
package com.android.icetech.aisle_release.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/enterMatch: finds cars in the park by a plate or part of it.
 */
public class MatchingCarNumberRequestDTO implements Serializable {

    private String parkCode;
    private String plateNumber;
    private String startTime;
    private String endTime;
    /**
     * noPalte is a primitive boolean, so it is false unless set. The spelling noPalte is the same
     * in the field, the getter and the setter.
     */
    private boolean noPalte;
    /**
     * pageNo and pageSize default to 0 when not set.
     */
    private int pageNo;
    private int pageSize;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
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

    public boolean getNoPalte() {
        return noPalte;
    }

    public void setNoPalte(boolean noPalte) {
        this.noPalte = noPalte;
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
