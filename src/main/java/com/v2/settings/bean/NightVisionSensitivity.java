/*
 * Reads the open and close child values of the nightVisionSensitivity element as ints, beside the
 * inherited support state.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "nightVisionSensitivity", strict = false)
public class NightVisionSensitivity extends BaseSettingAttribute {
    /**
     * These are primitive ints, so an absent open or close reads as 0, the same as an explicit 0.
     */
    @Element(required = false)
    public int close;
    @Element(required = false)
    public int open;

    public int getClose() { return this.close; }

    public int getOpen() { return this.open; }

    public void setClose(int close) { this.close = close; }

    public void setOpen(int open) { this.open = open; }

    @Override
    public String toString() {
        return "NightVisionSensitivity{open=" + this.open + ", close=" + this.close + ", support=" + this.support + "}";
    }
}
