/*
 * Mutable rectangle of four int edges; the public fields can be read or written directly or
 * through the getters and setters, and the entity classes here use it for plate, character and
 * region boxes.
 */
package com.ice.entity;

/**
 * 四角点:顶点坐标
 * s16Left 对应Rect的left
 * s16Top 对应Rect的top
 * s16Right 对应Rect的right
 * s16Bottom 对应Rect的bottom
 */
public class IceRects {
    public int s16Left;
    public int s16Top;
    public int s16Right;
    public int s16Bottom;
    /**
     * Stores edges in left, top, right, bottom order as given, with no check that left ≤ right or
     * top ≤ bottom.
     */
    public IceRects(int s16Left, int s16Top, int s16Right, int s16Bottom) {
        super();
        this.s16Left = s16Left;
        this.s16Top = s16Top;
        this.s16Right = s16Right;
        this.s16Bottom = s16Bottom;
    }
    public int getS16Bottom() {
        return s16Bottom;
    }
    public int getS16Left() {
        return s16Left;
    }
    public int getS16Right() {
        return s16Right;
    }
    public int getS16Top() {
        return s16Top;
    }
    public void setS16Bottom(int s16Bottom) {
        this.s16Bottom = s16Bottom;
    }
    public void setS16Left(int s16Left) {
        this.s16Left = s16Left;
    }
    public void setS16Right(int s16Right) {
        this.s16Right = s16Right;
    }
    public void setS16Top(int s16Top) {
        this.s16Top = s16Top;
    }
    public IceRects() {
        super();
    }

}
