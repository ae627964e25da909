/*
 * Holds one simulated car event: park and lane codes, plate, entry and exit times, and two int
 * fields. All five strings pass through unchanged, so the time format is whatever the caller
 * writes. type and open default to 0 when not set.
 */
package com.ellerix.android.simulator.enter.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/enterDebug and /manager/exitDebug: a simulated car at a lane.
 */
public class FetchEnterDebugRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;
    private String plateNum;
    /**
     * Both times are kept as text. Nothing here parses them, so a malformed value is stored
     * unchanged.
     */
    private String enterTime;
    private String exitTime;
    /**
     * type and open are plain ints with no range check here; a request built without their setters
     * carries 0 for both.
     */
    private int type;
    private int open;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }
}
