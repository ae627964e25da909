/*
 * Names one lane of one park and the desired switch state, held as three strings with plain
 * accessors.
 */
package com.android.icetech.main.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/fleet/mode/enable: switches fleet mode of one lane on or off.
 */
public class FetchBrokenEnableRequestDTO implements Serializable {

    private String parkCode;
    /**
     * The lane is held in a field named channelCode here, while most other request types in this
     * package use aisleCode.
     */
    private String channelCode;
    /**
     * The switch state is a String rather than a boolean, so whatever text the caller sets is
     * stored unchanged.
     */
    private String enable;

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
