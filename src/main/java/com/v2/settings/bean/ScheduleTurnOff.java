/*
 * Maps scheduleTurnOff the same way as ScheduleNotSendAlerts: status text plus a ScheduleValues
 * holder and inherited support state.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "scheduleTurnOff", strict = false)
public class ScheduleTurnOff extends BaseSettingAttribute {
    /**
     * Reach the entries through getSchedules().getValues(), checking each step for null, since
     * both elements are optional.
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
