/*
 * Root base class holding the optional support attribute shared by the setting beans. The
 * attribute stays null when absent.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;

public class BaseSettingAttribute {
    @Attribute(name = "support", required = false)
    public String support;

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
