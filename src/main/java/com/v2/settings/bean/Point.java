/*
 * Holds an id with pan and tilt values, all read from attributes of a single element.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Point {
    /**
     * The fields are Integer wrappers, so any attribute left out stays null rather than 0. Root
     * gives no name, so no element name is fixed here.
     */
    @Attribute(name = "id", required = false)
    public Integer id;
    @Attribute(name = "pan", required = false)
    public Integer pan;
    @Attribute(name = "tilt", required = false)
    public Integer tilt;

    public Integer getId() { return this.id; }

    public Integer getPan() { return this.pan; }

    public Integer getTilt() { return this.tilt; }

    public void setId(Integer id) { this.id = id; }

    public void setPan(Integer pan) { this.pan = pan; }

    public void setTilt(Integer tilt) { this.tilt = tilt; }
}
