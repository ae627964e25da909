/*
 * Wraps the motionRegions element: a supportKey attribute plus a list of MotionRegionValue
 * entries, added to what BaseSettingAttribute maps.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "motionRegions", strict = false)
public class MotionRegions extends BaseSettingAttribute {
    @Attribute(name = "supportKey", required = false)
    public String supportKey;
    /**
     * The list is inline, so each motionRegion element sits directly under motionRegions with no
     * wrapper. If none appear, the list stays null.
     */
    @ElementList(entry = "motionRegion", inline = true, required = false)
    public List<MotionRegionValue> value;

    public String getSupportKey() { return this.supportKey; }

    public List<MotionRegionValue> getValue() { return this.value; }

    public void setSupportKey(String supportKey) { this.supportKey = supportKey; }

    public void setValue(List<MotionRegionValue> value) { this.value = value; }
}
