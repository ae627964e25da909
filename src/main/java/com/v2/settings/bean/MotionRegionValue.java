/*
 * Holds one motion-detection rectangle read from child elements: four edge coordinates, an id, a
 * sensitivity and an on/off flag. Unknown child elements are skipped because strict is false.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MotionRegionValue {
    /**
     * The edges are separate child elements, not attributes as in Point.
     */
    @Element(required = false)
    public Integer bottom;
    /**
     * This is a primitive boolean, so a missing enable element leaves it false. The Integer fields
     * instead stay null when absent and need a null check before unboxing.
     */
    @Element(required = false)
    public boolean enable;
    @Element(required = false)
    public Integer id;
    @Element(required = false)
    public Integer left;
    @Element(required = false)
    public Integer right;
    @Element(required = false)
    public Integer sensitivity;
    @Element(required = false)
    public Integer top;

    public Integer getBottom() { return this.bottom; }

    public Integer getId() { return this.id; }

    public Integer getLeft() { return this.left; }

    public Integer getRight() { return this.right; }

    public Integer getSensitivity() { return this.sensitivity; }

    public Integer getTop() { return this.top; }

    public boolean isEnable() { return this.enable; }

    public void setBottom(Integer bottom) { this.bottom = bottom; }

    public void setEnable(boolean enable) { this.enable = enable; }

    public void setId(Integer id) { this.id = id; }

    public void setLeft(Integer left) { this.left = left; }

    public void setRight(Integer right) { this.right = right; }

    public void setSensitivity(Integer sensitivity) { this.sensitivity = sensitivity; }

    public void setTop(Integer top) { this.top = top; }
}
