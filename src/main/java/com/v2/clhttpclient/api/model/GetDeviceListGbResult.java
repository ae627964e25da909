/*
 * Wraps a device list reply as failflag, failmsg and a list of DeviceInfoGb, with plain accessors
 * and no validation. toString prints all three, the list through its own toString, and any null
 * field as null.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetDeviceListGbResult {

    public int failflag;
    public String failmsg;
    public List<DeviceInfoGb> data;

    public List<DeviceInfoGb> getData() {
        return this.data;
    }

    public int getFailflag() {
        return this.failflag;
    }

    public String getFailmsg() {
        return this.failmsg;
    }

    public void setData(List<DeviceInfoGb> data) {
        this.data = data;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    @Override
    public String toString() {
        return "GetDeviceListGbResult{" +
                "failflag=" + failflag +
                ", failmsg='" + failmsg + '\'' +
                ", data=" + data +
                '}';
    }
}
