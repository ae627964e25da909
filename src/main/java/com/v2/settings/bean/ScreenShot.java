/*
 * Maps the image element, not a screenShot one, onto BaseStringValueObject.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "image", strict = false)
public class ScreenShot extends BaseStringValueObject {
}
