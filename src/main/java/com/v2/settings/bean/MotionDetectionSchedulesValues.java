package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The schedules child of motionDetectionSchedules (MotionDetectionSchedules.schedules); nothing reads a field of it.
 */
@Root(strict = false)
public class MotionDetectionSchedulesValues {
}
