/*
 * Reads the scheduleCloudRecord element into a status string and a list of ScheduleValue entries,
 * plus inherited support state.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scheduleCloudRecord", strict = false)
public class ScheduleCloudRecord extends BaseSettingAttribute {
    /**
     * The list is not inline, so its entries sit inside a wrapper element named after the field. A
     * missing wrapper leaves the list null.
     */
    @ElementList(required = false)
    public List<ScheduleValue> schedules;
    @Element(required = false)
    public String status;

    public List<ScheduleValue> getSchedules() { return this.schedules; }

    public String getStatus() { return this.status; }

    public void setSchedules(List<ScheduleValue> schedules) { this.schedules = schedules; }

    public void setStatus(String status) { this.status = status; }

    @Override
    public String toString() {
        return "ScheduleCloudRecord{status=" + this.status + ", schedules=" + this.schedules + ", support=" + this.support + "}";
    }
}
