/*
 * Maps the personRegion element: a supportKey attribute plus one nested regions element, read into
 * PersonRegionValue.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "personRegion", strict = false)
public class PersonRegion extends BaseSettingAttribute {
    /**
     * This is a single element, not a list. If the regions element is missing, the field stays
     * null.
     */
    @Element(required = false)
    public PersonRegionValue regions;
    @Attribute(name = "supportKey", required = false)
    public String supportKey;

    public PersonRegionValue getRegions() { return this.regions; }

    public String getSupportKey() { return this.supportKey; }

    public void setRegions(PersonRegionValue regions) { this.regions = regions; }

    public void setSupportKey(String supportKey) { this.supportKey = supportKey; }
}
