/*
 * Maps the privacyRegion element to one nested privacyRegionList element, beside the inherited
 * BaseSettingAttribute state.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "privacyRegion", strict = false)
public class PrivacyRegion extends BaseSettingAttribute {
    /**
     * Stays null when the privacyRegionList element is absent.
     */
    @Element(required = false)
    public PrivacyRegionList privacyRegionList;

    public PrivacyRegionList getPrivacyRegionList() { return this.privacyRegionList; }

    public void setPrivacyRegionList(PrivacyRegionList privacyRegionList) {
        this.privacyRegionList = privacyRegionList;
    }
}
