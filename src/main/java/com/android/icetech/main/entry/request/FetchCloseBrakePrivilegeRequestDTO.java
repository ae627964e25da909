/*
 * Identifies a park and a lane by two string codes, which are all the privilege query carries; it
 * has plain getters and setters and no logic.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/closeBrakePrivilege.
 */
public class FetchCloseBrakePrivilegeRequestDTO implements Serializable {

    private String parkCode;
    private String aisleCode;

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
}
