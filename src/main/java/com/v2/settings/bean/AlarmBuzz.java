/*
 * Maps the alarmBuzz XML element, reading the optional status and buzzTime child elements plus the
 * inherited support attribute. toString prints all three.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "alarmBuzz", strict = false)
public class AlarmBuzz extends BaseSettingAttribute {
    @Element(required = false)
    public String status;

    /**
     * buzzTime is a primitive int, so a missing buzzTime element leaves it at 0 rather than null.
     * A missing value cannot be told apart from a sent zero.
     */
    @Element(required = false)
    public int buzzTime;

    public int getBuzzTime() {
        return buzzTime;
    }

    public String getStatus() {
        return status;
    }

    public void setBuzzTime(int buzzTime) {
        this.buzzTime = buzzTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AlarmBuzz{" +
                "status='" + status + '\'' +
                ", buzzTime=" + buzzTime +
                ", support=" + support +
                '}';
    }
}
