/*
 * Holds one schedule entry read from the attributes of a value element. It is like ScheduleValue
 * but uses startTime, endTime, activeStartTime, activeEndTime and valueId where that class uses
 * start, end, activeStart, activeEnd and name. Both classes claim the root name value, so the
 * declared field type decides which one reads an element.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "value", strict = false)
public class Schedules {
    /**
     * Every attribute is an optional String. Absent ones stay null, and no format is enforced.
     */
    @Attribute(name = "activeEndTime", required = false)
    public String activeEndTime;
    @Attribute(name = "activeStartTime", required = false)
    public String activeStartTime;
    @Attribute(name = "endTime", required = false)
    public String endTime;
    @Attribute(name = "repeat", required = false)
    public String repeat;
    @Attribute(name = "repeatType", required = false)
    public String repeatType;
    @Attribute(name = "startTime", required = false)
    public String startTime;
    @Attribute(name = "status", required = false)
    public String status;
    /**
     * ValueId has no counterpart in ScheduleValue, which carries name and type instead.
     */
    @Attribute(name = "valueId", required = false)
    public String valueId;

    public String getActiveEndTime() { return this.activeEndTime; }

    public String getActiveStartTime() { return this.activeStartTime; }

    public String getEndTime() { return this.endTime; }

    public String getRepeat() { return this.repeat; }

    public String getRepeatType() { return this.repeatType; }

    public String getStartTime() { return this.startTime; }

    public String getStatus() { return this.status; }

    public String getValueId() { return this.valueId; }

    public void setActiveEndTime(String activeEndTime) { this.activeEndTime = activeEndTime; }

    public void setActiveStartTime(String activeStartTime) { this.activeStartTime = activeStartTime; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    public void setRepeat(String repeat) { this.repeat = repeat; }

    public void setRepeatType(String repeatType) { this.repeatType = repeatType; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public void setStatus(String status) { this.status = status; }

    public void setValueId(String valueId) { this.valueId = valueId; }

    /**
     * Every value is wrapped in single quotes, so a missing startTime prints startTime='null'.
     * ScheduleValue, by contrast, quotes only name and status.
     */
    @Override
    public String toString() {
        return "Schedules{valueId='" + this.valueId + "', status='" + this.status + "', startTime='" + this.startTime + "', endTime='" + this.endTime + "', repeat='" + this.repeat + "', repeatType='" + this.repeatType + "', activeStartTime='" + this.activeStartTime + "', activeEndTime='" + this.activeEndTime + "'}";
    }
}
