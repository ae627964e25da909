/*
 * Describes one manual barrier opening: the lane, the record and reason codes, the plate and order
 * it concerns, and a free-text reason. The class only stores these values.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/openBrake: the lane, the reason code and the free-text reason.
 */
public class OpenBrakeRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    /**
     * Both codes here are primitive ints, so either one reads as 0 if it is never set.
     */
    private int recordType;
    private int reasonType;
    /**
     * plateNumber and orderNum stay null unless set; this class makes no field mandatory.
     */
    private String plateNumber;
    private String orderNum;
    /**
     * The free text is kept alongside the numeric reasonType; the two are set separately and
     * nothing ties one to the other.
     */
    private String reason;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getAisleCode() {
        return aisleCode;
    }

    public void setAisleCode(String aisleCode) {
        this.aisleCode = aisleCode;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
