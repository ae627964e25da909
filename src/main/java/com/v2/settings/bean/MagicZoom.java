/*
 * Maps the magicZoom element: ratio, xOffset and yOffset as optional int children, plus the
 * inherited support attribute. toString prints all four.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="magicZoom",strict = false)
public class MagicZoom extends BaseSettingAttribute{

    /**
     * The fields are primitive ints, so absent elements read as 0 rather than null.
     */
    @Element(required = false)
    public int ratio;

    @Element(required = false)
    public int xOffset;

    @Element(required = false)
    public int yOffset;

    public int getRatio() {
        return ratio;
    }

    /**
     * The accessor names keep the lowercase x and y, as in getxOffset and setyOffset, so callers
     * must use that exact spelling.
     */
    public int getxOffset() {
        return xOffset;
    }

    public int getyOffset() {
        return yOffset;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public String toString() {
        return "MagicZoom{" +
                "ratio=" + ratio +
                ", xOffset=" + xOffset +
                ", yOffset=" + yOffset +
                ", support=" + support +
                '}';
    }
}
