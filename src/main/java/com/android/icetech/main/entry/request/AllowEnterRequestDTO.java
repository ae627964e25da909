/*
 * Holds the body of one allow-enter request: park and aisle codes, the plate, two int codes and
 * several text fields, stored and returned as set.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/allowEnter.
 */
public class AllowEnterRequestDTO implements Serializable {

    /**
     * The park is named by parkCode here, unlike the device and record queries, which use parkId.
     */
    private String parkCode;
    private String aisleCode;
    private String plateNumber;
    /**
     * type and carType are ints, so an unset one reads 0 rather than null.
     */
    private int type;
    private int carType;
    /**
     * A String, not a flag.
     */
    private String specialCar;
    private String orderNum;
    private String remark;
    /**
     * A String, and this class checks no time format.
     */
    private String enterTime;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public String getSpecialCar() {
        return specialCar;
    }

    public void setSpecialCar(String specialCar) {
        this.specialCar = specialCar;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
}
