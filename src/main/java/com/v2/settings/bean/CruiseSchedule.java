/*
 * Collects repeated Schedules elements into one list and has no @Root name of its own.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class CruiseSchedule {
    /**
     * inline = true means the entries sit directly under the parent element. The list stays null
     * if none appear.
     */
    @ElementList(inline = true, required = false)
    public List<Schedules> values;

    public List<Schedules> getValues() {
        return values;
    }

    public void setValues(List<Schedules> values) {
        this.values = values;
    }
}
