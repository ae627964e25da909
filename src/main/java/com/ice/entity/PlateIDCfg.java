package com.ice.entity;

/**
 * 车牌识别参数: the area of the frame searched for a plate, and the turn the frame needs first.
 */
public class PlateIDCfg {
    /**
     * 1, 2 or 3 turns the frame by 90, 180 or 270 degrees before recognition; 0 leaves it.
     */
    public int bRotate;
    public int left;
    public int right;
    public int top;
    public int bottom;
}
