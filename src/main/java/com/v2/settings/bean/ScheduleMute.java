/*
 * Has the same shape as ScheduleCloudRecord under the scheduleMute element: a status string, a
 * schedules list of ScheduleValue, and inherited support state.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "scheduleMute", strict = false)
public class ScheduleMute extends BaseSettingAttribute {
    /**
     * The list is wrapped rather than inline and is held directly as a List, not through
     * ScheduleValues. It is null when the schedules element is missing.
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
        return "ScheduleMute{status=" + this.status + ", schedules=" + this.schedules + ", support=" + this.support + "}";
    }
}
