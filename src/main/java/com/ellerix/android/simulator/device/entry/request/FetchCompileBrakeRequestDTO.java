/*
 * Holds three strings for a barrier request: park code, lane code and operation type, as plain
 * get/set pairs.
 */
package com.ellerix.android.simulator.device.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/barriergateOper: opens ("0") or closes ("1") the barrier of a lane.
 */
public class FetchCompileBrakeRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    /**
     * Kept as a String, so a value like "0" is sent as text; this class does not limit it to the
     * two values.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
