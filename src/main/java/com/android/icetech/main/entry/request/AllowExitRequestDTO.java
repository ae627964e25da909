/*
 * Holds the values for one exit release as a mutable bean. A caller fills it through the setters,
 * and each field is exposed under its own name by a plain getter and setter. There is no logic or
 * validation, so any field left unset keeps its Java default.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/allowExit.
 */
public class AllowExitRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNumber;
    /**
     * A primitive int, so a request built without calling setType carries 0 rather than nothing;
     * carType on the next line behaves the same way.
     */
    private int type;
    private int carType;
    /**
     * specialCar is text while carType is an int; the two are set separately and nothing here
     * checks that they agree.
     */
    private String specialCar;
    /**
     * Both times are plain strings; no format is enforced, and nothing checks that enterTime comes
     * before exitTime.
     */
    private String enterTime;
    private String exitTime;
    /**
     * The four amounts are boxed Double, so each stays null until set, unlike the int fields;
     * unboxing a null one into a double throws NullPointerException. None of the four is derived
     * from the others here, so each has to be set on its own.
     */
    private Double totalPrice;
    private Double paidPrice;
    private Double discountPrice;
    private Double needPayPrice;
    private String orderNum;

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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(Double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public Double getNeedPayPrice() {
        return needPayPrice;
    }

    public void setNeedPayPrice(Double needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
