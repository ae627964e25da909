package com.android.icetech.base.ui.timerpicker;

/**
 * 时间选择器的公共定义: the default date bounds the pickers are built with, as
 * "yyyy-MM-dd HH:mm:ss", and the scroll types, bit flags that say which time columns may range
 * freely instead of following the start value.
 */
public class CustomDatePicker {

    /** Earliest date the pickers offer. */
    public static final String X = "2018-01-01 00:00:00";

    /** Latest date the pickers offer. */
    public static final String Y = "2099-12-31 23:59:59";

    public static final String MIN_DATE = X;

    public static final String MAX_DATE = Y;

    public enum SCROLL_TYPE {
        HOUR(1),
        MINUTE(2),
        SECOND(4);

        public final int value;

        SCROLL_TYPE(int value) {
            this.value = value;
        }
    }
}
