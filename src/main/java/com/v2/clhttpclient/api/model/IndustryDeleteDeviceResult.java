/*
 * Holds the outcome of a device deletion as a string flag and a message, each read and written
 * directly through plain accessors.
 */
package com.v2.clhttpclient.api.model;

public class IndustryDeleteDeviceResult {

    public String failflag;
    public String failmsg;

    public String getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }
}
