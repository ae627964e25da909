/*
 * Gathers the values a lane announcement is built from: park and lane codes, the plate, the
 * parking duration, the fee text, the order numbers and an unpaid flag. The class only stores
 * them.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /manager/voiceCall: what the lane speaker announces.
 */
public class VoiceCallRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNumber;
    /**
     * A boxed Long, so it stays null until set, and unboxing it while null throws
     * NullPointerException; this class fixes no unit for it.
     */
    private Long parkTime;
    /**
     * The fee is text, so any formatting, such as decimal places, has to be done before setFee is
     * called.
     */
    private String fee;
    private String orderNum;
    /**
     * A primitive boolean, so it is false unless set; its getter uses the get prefix rather than
     * is.
     */
    private boolean hasNotPay;
    /**
     * The setter stores the caller's list by reference, and nothing here reconciles the list with
     * the single orderNum.
     */
    private List<String> orderNums;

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

    public Long getParkTime() {
        return parkTime;
    }

    public void setParkTime(Long parkTime) {
        this.parkTime = parkTime;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public boolean getHasNotPay() {
        return hasNotPay;
    }

    public void setHasNotPay(boolean hasNotPay) {
        this.hasNotPay = hasNotPay;
    }

    public List<String> getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(List<String> orderNums) {
        this.orderNums = orderNums;
    }
}
