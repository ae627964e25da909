/*
 * Holds the park-name filter as one string property, null until set; VASApiService.fetchParkList
 * takes the name as a plain String query.
 */
package com.android.icetech.vas.arrears.entry.request;

import java.io.Serializable;

/**
 * Query of GET /manager/recovery/park/list.
 */
public class ParkListRequestDTO implements Serializable {

    private String parkName;

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }
}
