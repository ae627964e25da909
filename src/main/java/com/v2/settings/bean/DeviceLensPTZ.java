/*
 * Maps the deviceLensPTZ element: a status string, zoom, time and two reserved ints, and pan and
 * tilt read as longs. Each is an optional child element, alongside the inherited support
 * attribute. Getters and setters pass the fields through unchanged.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "deviceLensPTZ", strict = false)
public class DeviceLensPTZ extends BaseSettingAttribute {
    @Element(required = false)
    public String status;

    /**
     * The numeric fields are primitives, so any missing child element reads as 0. That cannot be
     * told apart from a zero the document actually sent.
     */
    @Element(required = false)
    public int zoom;

    @Element(required = false)
    public int reserved1;

    @Element(required = false)
    public int reserved2;

    /**
     * tilt and pan are long, unlike the int fields, so values beyond the int range still fit.
     */
    @Element(required = false)
    public long tilt;

    @Element(required = false)
    public int time;


    @Element(required = false)
    public long pan;

    public long getPan() {
        return pan;
    }

    public int getReserved1() {
        return reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public String getStatus() {
        return status;
    }

    public long getTilt() {
        return tilt;
    }

    public int getTime() {
        return time;
    }

    public int getZoom() {
        return zoom;
    }

    public void setPan(long pan) {
        this.pan = pan;
    }

    public void setReserved1(int reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTilt(long tilt) {
        this.tilt = tilt;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }
}
