/*
 * A single-field bean holding the park name to look up; the setter stores the text exactly as
 * given, with no trimming or checks.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /boss/getParkByname.
 */
public class FetchParkByNameRequestDTO implements Serializable {

    private String parkName;

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
}
