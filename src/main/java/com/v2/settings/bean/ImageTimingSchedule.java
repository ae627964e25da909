/*
 * Maps the imageTimingSchedule XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name="imageTimingSchedule",strict = false)
public class ImageTimingSchedule extends BaseStringValueObject {
}
