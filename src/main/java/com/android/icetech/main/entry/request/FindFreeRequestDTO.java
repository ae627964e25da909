/*
 * Bundles the park, lane, plate, stay times and order number for a free-pass query, with plain
 * accessors. It shares several field names with AllowExitRequestDTO but keeps every value as text,
 * including the car type.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/findFree; the car type goes as text.
 */
public class FindFreeRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNumber;
    /**
     * The times are kept as the caller's strings; no parsing and no ordering check happen here.
     */
    private String enterTime;
    private String exitTime;
    private String orderNum;
    /**
     * A String here, while AllowExitRequestDTO and PayCashRequestDTO hold carType as an int, so
     * copying between them needs conversion; for example, String.valueOf(2) gives "2".
     */
    private String carType;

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

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getExitTime() {
        return exitTime;
    }

    public void setExitTime(String exitTime) {
        this.exitTime = exitTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
