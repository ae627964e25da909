/*
 * Carries the four amounts of an exit fee as doubles and, unlike the other reply classes, has no
 * code or msg, because ExitVM receives it wrapped in a BaseResponseModel. A field missing from the
 * JSON keeps the default 0.0, which looks the same as a real zero, and no relation among the four
 * amounts is enforced.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * "data" of the /manager/findFree reply: the fee of the car at the exit.
 */
public class FindFreeResponseDTO implements Serializable {

    private double totalPrice;
    private double paidPrice;
    private double discountPrice;
    private double needPayPrice;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getNeedPayPrice() {
        return needPayPrice;
    }

    public void setNeedPayPrice(double needPayPrice) {
        this.needPayPrice = needPayPrice;
    }
}
