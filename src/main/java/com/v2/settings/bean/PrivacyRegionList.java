/*
 * Collects each value element directly inside privacyRegionList into a PrivacyRegionValue object.
 * A missing list leaves the field null.
 */
package com.v2.settings.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class PrivacyRegionList {
    @ElementList(entry = "value", inline = true, required = false)
    public List<PrivacyRegionValue> value;

    public List<PrivacyRegionValue> getValue() { return this.value; }

    public void setValue(List<PrivacyRegionValue> value) { this.value = value; }
}
