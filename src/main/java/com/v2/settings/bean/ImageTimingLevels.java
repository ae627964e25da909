/*
 * Maps the imageTimingLevels XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name="imageTimingLevels",strict = false)
public class ImageTimingLevels extends BaseStringValueObject {
}
