/*
 * Holds the three values sent to ask the server for a membership pay order. Callers fill it
 * through the setters, and the field names are the keys the request body carries.
 */
package com.android.icetech.membership.buy.entry.request;

import java.io.Serializable;

/**
 * Body of POST /app/vip/order.
 */
public class FetchOrderInfoRequestDTO implements Serializable {

    private String parkCode;
    private String payWay;
    private String productId;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
