/*
 * Maps the motionTrackBackTime element onto BaseIntValueObject and adds nothing else.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "motionTrackBackTime", strict = false)
public class MotionTrackBackTime extends BaseIntValueObject {
}
