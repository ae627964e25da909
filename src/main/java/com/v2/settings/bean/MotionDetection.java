/*
 * Maps the motionDetection XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "motionDetection", strict = false)
public class MotionDetection extends BaseStringValueObject {

}
