/*
 * Holds a request body of three strings: park code, aisle code and plate number. Each field is
 * read and written only through its own getter and setter, with no checks, so any field that is
 * never set stays null.
 */
package com.ellerix.android.simulator.enter.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/showSayDebug: the plate the lane screen shows and says.
 */
public class FetchShowSayRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNum;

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
}
