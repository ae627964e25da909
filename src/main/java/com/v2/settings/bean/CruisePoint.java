/*
 * Maps the cruisePoint element: an optional nested points element and a pst text child, plus the
 * inherited support attribute.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cruisePoint", strict = false)
public class CruisePoint extends BaseSettingAttribute {

    /**
     * points is null when its child element is absent. Check it before walking into it.
     */
    @Element(required = false)
    public Points points;

    @Element(required = false)
    public String pst;

    public Points getPoints() {
        return points;
    }

    public String getPst() {
        return pst;
    }

    public void setPoints(Points points) {
        this.points = points;
    }

    public void setPst(String pst) {
        this.pst = pst;
    }
}
