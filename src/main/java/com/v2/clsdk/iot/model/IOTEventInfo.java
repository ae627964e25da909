/*
 * Holds one event from the eventList of IOTGetEventListInfo: the device it came from, an action
 * code, a value, a message, and a start and end time. Each getter returns its field unchanged and
 * each setter stores its argument.
 */
package com.v2.clsdk.iot.model;

public class IOTEventInfo {

    public int defence;
    public String eventId;
    public long endTime;
    public String msg;
    public String deviceActionCode;
    public String eventValue;
    public String deviceId;
    public String deviceTypeCode;
    public long startTime;

    public int getDefence() {
        return defence;
    }

    public String getDeviceActionCode() {
        return deviceActionCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getMsg() {
        return msg;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setDeviceActionCode(String deviceActionCode) {
        this.deviceActionCode = deviceActionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    /**
     * The int argument is widened into the long field, so a value set through this method always
     * lies within the int range; for example 1000 is stored as 1000L.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The same widening as in setEndTime applies: startTime is a long field but this setter
     * accepts only an int.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
