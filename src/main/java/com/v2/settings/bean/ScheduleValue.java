/*
 * Holds one schedule entry read from the attributes of a value element: start and end, an active
 * window, repeat settings, name, status and type, all as strings. It is the entry type for
 * ScheduleValues and for the schedule settings that hold a List directly.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "value", strict = false)
public class ScheduleValue {
    /**
     * All attributes are optional text. Missing ones stay null, and no time or day format is
     * checked here.
     */
    @Attribute(name = "activeEnd", required = false)
    public String activeEnd;
    @Attribute(name = "activeStart", required = false)
    public String activeStart;
    @Attribute(name = "end", required = false)
    public String end;
    @Attribute(name = "name", required = false)
    public String name;
    @Attribute(name = "repeat", required = false)
    public String repeat;
    @Attribute(name = "repeatType", required = false)
    public String repeatType;
    /**
     * Start and end sit beside activeStart and activeEnd as separate attributes, and the class
     * does not relate or order them.
     */
    @Attribute(name = "start", required = false)
    public String start;
    @Attribute(name = "status", required = false)
    public String status;
    @Attribute(name = "type", required = false)
    public String type;

    public String getActiveEnd() { return this.activeEnd; }

    public String getActiveStart() { return this.activeStart; }

    public String getEnd() { return this.end; }

    public String getName() { return this.name; }

    public String getRepeat() { return this.repeat; }

    public String getRepeatType() { return this.repeatType; }

    public String getStart() { return this.start; }

    public String getStatus() { return this.status; }

    public String getType() { return this.type; }

    public void setActiveEnd(String activeEnd) { this.activeEnd = activeEnd; }

    public void setActiveStart(String activeStart) { this.activeStart = activeStart; }

    public void setEnd(String end) { this.end = end; }

    public void setName(String name) { this.name = name; }

    public void setRepeat(String repeat) { this.repeat = repeat; }

    public void setRepeatType(String repeatType) { this.repeatType = repeatType; }

    public void setStart(String start) { this.start = start; }

    public void setStatus(String status) { this.status = status; }

    public void setType(String type) { this.type = type; }

    /**
     * Only name and status are wrapped in single quotes, so a null name prints name='null' while a
     * null end prints end=null.
     */
    @Override
    public String toString() {
        return "ScheduleValue{activeEnd=" + this.activeEnd + ", activeStart=" + this.activeStart + ", end=" + this.end + ", name='" + this.name + "', repeat=" + this.repeat + ", repeatType=" + this.repeatType + ", start=" + this.start + ", status='" + this.status + "', type=" + this.type + '}';
    }
}
