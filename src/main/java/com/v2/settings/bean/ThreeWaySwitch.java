package com.v2.settings.bean;

/**
 * 三态开关：<br>
 *
 * 开、自动、关<br>
 */
public class ThreeWaySwitch {
    /**
     * 开<br>
     */
    public static final String ON = "On";
    /**
     * 自动<br>
     */
    public static final String AUTO = "Auto";
    /**
     * 关<br>
     */
    public static final String OFF = "Off";
}
