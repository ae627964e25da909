/*
 * Park code and VIP type name for a name lookup. Both are nullable strings, and the name is
 * exposed as getViptypeName and setViptypeName, matching the field's spelling.
 */
package com.android.icetech.car_park.business.vip.entry.request;

import java.io.Serializable;

public class VIPTypeNameRequestDTO implements Serializable {
    private String parkCode;
    private String viptypeName;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getViptypeName() {
        return viptypeName;
    }

    public void setViptypeName(String viptypeName) {
        this.viptypeName = viptypeName;
    }
}
