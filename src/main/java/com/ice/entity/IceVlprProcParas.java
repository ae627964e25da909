/*
 * Holds the processing settings: a minimum and maximum plate width and a region-of-interest
 * rectangle. The rectangle is kept by reference, so later edits to that IceRects object show here
 * too.
 */
package com.ice.entity;

/**
 * IceVLPR处理的参数:
 * s32MinPlateWidth,SDK主要根据车牌宽度来筛选相关区域，本参数为设置的给SDK的车牌宽度最小值。它会影响识别速度，建议根据应用场景进行设置。
 * s32MaxPlateWidth SDK主要根据车牌宽度来筛选相关区域，本参数为设置的给SDK的车牌宽度最大值。它会影响识别速度，建议根据应用场景进行设置。
 * stRecRect 设置感兴趣区域,IceRects对象;
 */
public class IceVlprProcParas {
    public int s32MinPlateWidth;
    public int s32MaxPlateWidth;
    public IceRects stRecRect;
    public IceVlprProcParas(int s32MinPlateWidth, int s32MaxPlateWidth,
            IceRects stRecRect) {
        super();
        this.s32MinPlateWidth = s32MinPlateWidth;
        this.s32MaxPlateWidth = s32MaxPlateWidth;
        this.stRecRect = stRecRect;
    }
    public int getS32MaxPlateWidth() {
        return s32MaxPlateWidth;
    }
    public int getS32MinPlateWidth() {
        return s32MinPlateWidth;
    }
    public IceRects getStRecRect() {
        return stRecRect;
    }
    public void setS32MaxPlateWidth(int s32MaxPlateWidth) {
        this.s32MaxPlateWidth = s32MaxPlateWidth;
    }
    public void setS32MinPlateWidth(int s32MinPlateWidth) {
        this.s32MinPlateWidth = s32MinPlateWidth;
    }
    public void setStRecRect(IceRects stRecRect) {
        this.stRecRect = stRecRect;
    }
    /**
     * Leaves both widths 0 and stRecRect null; set the rectangle before any code reads its edges.
     */
    public IceVlprProcParas() {
        super();
    }

}
