/*
 * Maps cruiseSchedules to an optional status string and a nested schedules element whose entries
 * CruiseSchedule gathers into a list.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cruiseSchedules", strict = false)
public class CruiseSchedules extends BaseSettingAttribute {
    @Element(required = false)
    public CruiseSchedule schedules;

    @Element(required = false)
    public String status;

    public String getStatus() {
        return status;
    }

    /**
     * getValue returns the schedules field, and setValue writes that same field. Both accessors
     * use "value" names although the field is called schedules.
     */
    public CruiseSchedule getValue() {
        return schedules;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValue(CruiseSchedule schedules) {
        this.schedules = schedules;
    }
}
