/*
 * Maps the imageTimingLevel XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "imageTimingLevel", strict = false)
public class ImageTimingLevel extends BaseIntValueObject {
}
