/*
 * Java bean of six string fields, each reached through a plain getter and setter that neither
 * checks nor converts the value.
 */
package com.android.icetech.car_park.business.monthcard.entry.request;

import java.io.Serializable;

/**
 * Serializable, so every field must be serializable too; all six are String, which is.
 */
public class RefundSubmitRequestDTO implements Serializable {
    private String cardId;
    private String newEndTime;
    /**
     * The amount is a String, stored exactly as given, with no rounding or currency handling.
     */
    private String refundAmount;
    private String refundMethod;
    /**
     * cardId, newEndTime and refundType match the fields of RefundAmountRequestDTO in name and
     * type, so values can be copied across one by one.
     */
    private String refundType;
    private String remark;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getNewEndTime() {
        return newEndTime;
    }

    public void setNewEndTime(String newEndTime) {
        this.newEndTime = newEndTime;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundMethod() {
        return refundMethod;
    }

    public void setRefundMethod(String refundMethod) {
        this.refundMethod = refundMethod;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
