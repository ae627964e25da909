package com.v2.settings.bean;

/**
 * 二态开关
 */
public class TwoWaySwitchValue {
    /**
     * 开
     */
    public static final String ON = "On";
    /**
     * 关
     */
    public static final String OFF = "Off";
}
