/*
 * Response holder for a device-update check: an int fail flag, a fail message and a list of
 * DeviceUpdateInfo records.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class CheckDeviceUpdateResult {

    /**
     * Starts at -1, so an object whose flag was never set can be told apart from one explicitly
     * set to 0.
     */
    public int failflag = -1;
    public String failmsg;
    public List<DeviceUpdateInfo> deviceUpdateInfos;


    public List<DeviceUpdateInfo> getDeviceUpdateInfos() {
        return deviceUpdateInfos;
    }

    public void setDeviceUpdateInfos(List<DeviceUpdateInfo> deviceUpdateInfos) {
        this.deviceUpdateInfos = deviceUpdateInfos;
    }

    public int getFailflag() {
        return failflag;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    /**
     * Prints the list through its own toString, which gives "null" when no list is set.
     */
    @Override
    public String toString() {
        return "CheckDeviceUpdateResult{" + "failflag=" + failflag + ", failmsg='" + failmsg
            + '\'' + ", deviceUpdateInfos=" + deviceUpdateInfos + '}';
    }
}
