/*
 * Holds one privacy-region entry read only from attributes: an id, a position, a size, and the
 * attributes a, r, g and b.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PrivacyRegionValue {
    /**
     * Every attribute is typed String, so no numeric conversion happens while reading. A value
     * such as width="abc" is stored as it is instead of failing the read.
     */
    @Attribute(name = "a", required = false)
    public String a;
    @Attribute(name = "b", required = false)
    public String b;
    @Attribute(name = "g", required = false)
    public String g;
    /**
     * Absent attributes stay null, so reading height, left, top or width as numbers needs a null
     * check before parsing.
     */
    @Attribute(name = "height", required = false)
    public String height;
    /**
     * The id is text here, while Point and MotionRegionValue use Integer ids.
     */
    @Attribute(name = "id", required = false)
    public String id;
    @Attribute(name = "left", required = false)
    public String left;
    @Attribute(name = "r", required = false)
    public String r;
    @Attribute(name = "top", required = false)
    public String top;
    @Attribute(name = "width", required = false)
    public String width;

    public String getA() { return this.a; }

    public String getB() { return this.b; }

    public String getG() { return this.g; }

    public String getHeight() { return this.height; }

    public String getId() { return this.id; }

    public String getLeft() { return this.left; }

    public String getR() { return this.r; }

    public String getTop() { return this.top; }

    public String getWidth() { return this.width; }

    public void setA(String a) { this.a = a; }

    public void setB(String b) { this.b = b; }

    public void setG(String g) { this.g = g; }

    public void setHeight(String height) { this.height = height; }

    public void setId(String id) { this.id = id; }

    public void setLeft(String left) { this.left = left; }

    public void setR(String r) { this.r = r; }

    public void setTop(String top) { this.top = top; }

    public void setWidth(String width) { this.width = width; }
}
