/*
 * Reads scheduleNotSendAlerts into a status string and a ScheduleValues holder, whose list carries
 * the individual entries.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "scheduleNotSendAlerts", strict = false)
public class ScheduleNotSendAlerts extends BaseSettingAttribute {
    /**
     * Two levels can be null here: this field when schedules is absent, and its values list when
     * schedules has no entries.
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
        return "ScheduleNotSendAlerts{status=" + this.status + ", schedules=" + this.schedules + ", support=" + this.support + "}";
    }
}
