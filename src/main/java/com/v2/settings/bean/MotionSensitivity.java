/*
 * Maps the motionSensitivity element onto BaseIntValueObject without adding any fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "motionSensitivity", strict = false)
public class MotionSensitivity extends BaseIntValueObject {
}
