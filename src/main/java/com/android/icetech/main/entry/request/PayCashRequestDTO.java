/*
 * Describes a cash payment at a lane. It holds both a single orderNum and a list orderNums, plus
 * the car type and a type string. The class stores values as given and doesn't decide which order
 * field applies.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /manager/payCash; the plate field is plateNum here.
 */
public class PayCashRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNum;
    private String orderNum;
    /**
     * A primitive int, so it reads as 0 if never set.
     */
    private int carType;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later edits to that list
     * change this request.
     */
    private List<String> orderNums;
    /**
     * type is a String here but an int in AllowExitRequestDTO, so values can't be copied across
     * without conversion.
     */
    private String type;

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

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public List<String> getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(List<String> orderNums) {
        this.orderNums = orderNums;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
