/*
 * Binds the XML root element videoAdjustData to the inherited string-value mapping; unknown
 * children are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "videoAdjustData", strict = false)
public class VideoAdjustData extends BaseStringValueObject {

}
