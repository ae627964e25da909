/*
 * Integer codes 1 to 4, named for four image timing levels.
 */
package com.v2.settings.bean;

public class ImageTimingLevelsValue {
    public static final int LEVEL_30MIN = 1;
    public static final int LEVEL_60MIN = 2;
    public static final int LEVEL_120MIN = 3;
    public static final int LEVEL_240MIN = 4;
}
