/*
 * Maps the screenshotWatermark element onto BaseStringValueObject with no added fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "screenshotWatermark", strict = false)
public class ScreenshotWatermark extends BaseStringValueObject {
}
