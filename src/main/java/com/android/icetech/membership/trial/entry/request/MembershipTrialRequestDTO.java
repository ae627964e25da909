/*
 * Carries just the park code for the trial request. It is set through the setter before the body
 * is built.
 */
package com.android.icetech.membership.trial.entry.request;

import java.io.Serializable;

/**
 * Body of POST /app/vip/openVip (the trial).
 */
public class MembershipTrialRequestDTO implements Serializable {

    private String parkCode;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }
}
