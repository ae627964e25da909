/*
 * Maps the imageType XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "imageType", strict = false)
public class ImageType extends BaseIntValueObject {
}
