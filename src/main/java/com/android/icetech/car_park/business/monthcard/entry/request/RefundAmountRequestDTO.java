/*
 * Java bean with one getter and setter per field; no field has an initializer, so each reads null
 * until set, and the setters store values unchecked.
 */
package com.android.icetech.car_park.business.monthcard.entry.request;

import java.io.Serializable;

public class RefundAmountRequestDTO implements Serializable {
    private String cardId;
    /**
     * Kept as a string, so no date parsing or format check happens here.
     */
    private String newEndTime;
    private String refundType;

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

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
