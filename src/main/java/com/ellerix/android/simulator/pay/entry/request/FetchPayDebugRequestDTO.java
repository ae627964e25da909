/*
 * Holds a payment request body of four strings: park code, aisle code, plate number and price.
 * Each field has a plain getter and setter.
 */
package com.ellerix.android.simulator.pay.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/payDebug.
 */
public class FetchPayDebugRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNum;
    /**
     * Kept as a string, so this class does no rounding or number parsing.
     */
    private String price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
