/*
 * Carries a code, a msg and a list of IOTGateWayInfo entries, with getMessage and setMessage on
 * the msg field.
 */
package com.v2.clsdk.iot.result;

import com.v2.clsdk.iot.model.IOTGateWayInfo;

import java.util.List;

public class IOTGateWayListResult {
    public String code;
    public List<IOTGateWayInfo> gateWayList;
    public String msg;

    public String getCode() {
        return code;
    }

    /**
     * Unlike IOTDeviceTypeListResult, this returns the field as is, so it is null until a list is
     * set.
     */
    public List<IOTGateWayInfo> getGateWayList() {
        return gateWayList;
    }

    public String getMessage() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGateWayList(List<IOTGateWayInfo> gateWayList) {
        this.gateWayList = gateWayList;
    }

    public void setMessage(String message) {
        this.msg = message;
    }
}
