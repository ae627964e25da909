/*
 * Holds the fields shared by every report message shown here; the API request, fluency, network,
 * PTZ and session command messages all extend it and add their own data. Values are set through
 * plain setters, with no required order and no validation, and any field left unset keeps its Java
 * default.
 */
package com.v2.clsdk.model;

public class CLGPBaseMessage {
    public String phoneType;//手机类型
    public String actionId;
    public long    clackTime; //时钟，当前时间距离1970
    public long    endTime;//结束时间
    public int     statusCode=0;//是否为错误时间

    public String getActionId() {
        return actionId;
    }

    public long getClackTime() {
        return clackTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setClackTime(long clackTime) {
        this.clackTime = clackTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
