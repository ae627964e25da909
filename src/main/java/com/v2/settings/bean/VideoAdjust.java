/*
 * Binds the XML root element videoAdjust to the inherited string-value mapping; unknown children
 * are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "videoAdjust", strict = false)
public class VideoAdjust extends BaseStringValueObject {

}
