/*
 * Plain Java bean with a getter and setter per field, holding the park id, pay method and product
 * id of one order request. All three start null and are reached only through the accessors.
 */
package com.android.icetech.car_park.basis.sms.entry.request;

import java.io.Serializable;

public class FetchSMSOrderIngoRequestDTO implements Serializable {
    private String parkId;
    private String payMethod;
    private String productId;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
