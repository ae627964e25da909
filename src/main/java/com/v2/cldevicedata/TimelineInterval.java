package com.v2.cldevicedata;

/**
 * The span of a timeline section: one of the fixed lengths, or everything from its start on.
 */
public enum TimelineInterval {
    Timeline_Interval_1H, Timeline_Interval_6H, Timeline_Interval_12H, Timeline_Interval_24H, Timeline_Interval_48H,
    Timeline_Interval_7D, Timeline_Interval_Foward
}
