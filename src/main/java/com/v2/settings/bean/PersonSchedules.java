/*
 * Reads the personSchedules element into a status string and a schedules block, plus inherited
 * support state. The block's inline entries are collected by ScheduleValues.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "personSchedules", strict = false)
public class PersonSchedules extends BaseSettingAttribute {
    /**
     * Unlike ScheduleCloudRecord, the entries live inside a ScheduleValues object, so
     * getSchedules() may return null, and so may its values list.
     */
    @Element(required = false)
    public ScheduleValues schedules;
    @Element(required = false)
    public String status;

    public ScheduleValues getSchedules() { return this.schedules; }

    public String getStatus() { return this.status; }

    public void setSchedules(ScheduleValues schedules) { this.schedules = schedules; }

    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        return "ScheduleTurnOff{status=" + this.status + ", schedules=" + this.schedules + ", support=" + this.support + "}";
    }
}
