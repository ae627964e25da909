package com.android.icetech.base.voice.entry.response;

import java.io.Serializable;

/**
 * Body of POST /app/vip/countEquities: counts one use of a VIP right by a user.
 */
public class FetchCountEquitiesRequestDTO implements Serializable {

    private String parkCode;
    private String userName;
    private String type;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
