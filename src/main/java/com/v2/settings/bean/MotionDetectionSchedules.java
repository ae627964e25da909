/*
 * Maps motionDetectionSchedules to an int status and a nested schedules element, plus the
 * inherited support attribute.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "motionDetectionSchedules", strict = false)
public class MotionDetectionSchedules extends BaseSettingAttribute {
    /**
     * Unlike the String status in CruiseSchedules, this status is a primitive int, so a missing
     * element reads as 0.
     */
    @Element(required = false)
    public int status;

    @Element(required = false)
    public MotionDetectionSchedulesValues schedules;

    public MotionDetectionSchedulesValues getSchedules() {
        return schedules;
    }

    public int getStatus() {
        return status;
    }

    public void setSchedules(MotionDetectionSchedulesValues schedules) {
        this.schedules = schedules;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
