/*
 * Holds the login reply's token, flags and seat fields as get/set pairs. Each getter returns the
 * stored value unchanged, and no field is parsed or checked here.
 */
package com.android.icetech.parking.login.response;

import java.io.Serializable;

/**
 * "data" of the manager/login reply, stored by LoginActivity in ParkInfoManager.
 */
public class LoginResponseDTO implements Serializable {

    /**
     * updateFlag and isCS are text, not booleans, so any test on them compares strings.
     */
    private String accessToken;
    private String updateFlag;
    /**
     * roleType is the only numeric field: a reply without it leaves 0 here, while absent String
     * fields stay null.
     */
    private int roleType;
    private String isCS;
    private String seatType;
    private String seatNumber;
    private String seatPassword;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public String getIsCS() {
        return isCS;
    }

    public void setIsCS(String isCS) {
        this.isCS = isCS;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getSeatPassword() {
        return seatPassword;
    }

    public void setSeatPassword(String seatPassword) {
        this.seatPassword = seatPassword;
    }
}
