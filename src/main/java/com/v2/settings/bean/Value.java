/*
 * Holds one schedule entry that Simple XML reads from and writes to the device's settings XML.
 * Every field maps a child element marked required=false. When an element is absent, parsing still
 * succeeds and the field stays null; a null field is left out when the object is serialized. All
 * values are kept as raw strings, and no time or repeat format is parsed or checked here.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;

public class Value {

    /**
     * 布防单元ID
     */
    @Element(name = "valueId", required = false)
    public String valueId;

    /**
     * 布防单元状态
     */
    @Element(name = "status", required = false)
    public String status;

    /**
     * 布防开始时间
     */
    @Element(name = "startTime", required = false)
    public String startTime;

    /**
     * 布防结束时间
     */
    @Element(name = "endTime", required = false)
    public String endTime;

    /**
     * 布防重复频率
     */
    @Element(name = "repeatType", required = false)
    public String repeatType;

    /**
     * 布防时间重复频率
     */
    @Element(name = "repeat", required = false)
    public String repeat;

    /**
     * Optional like the others; stays null when the activeStartTime element is missing from the
     * parsed XML.
     */
    @Element(name = "activeStartTime", required = false)
    public String activeStartTime;

    /**
     * Optional; stays null when the activeEndTime element is missing from the parsed XML.
     */
    @Element(name = "activeEndTime", required = false)
    public String activeEndTime;

    /**
     * These accessors read and write the same public fields the XML mapping fills, so direct field
     * access and getters always agree.
     */
    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }
}
