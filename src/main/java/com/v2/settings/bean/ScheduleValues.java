/*
 * Collects inline ScheduleValue entries directly under the enclosing schedules element. With no
 * entries, values stays null.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class ScheduleValues {
    @ElementList(inline = true, required = false)
    public List<ScheduleValue> values;

    public List<ScheduleValue> getValues() { return this.values; }

    public void setValues(List<ScheduleValue> values) { this.values = values; }
}
