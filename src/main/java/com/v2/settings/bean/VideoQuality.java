/*
 * Binds the XML root element videoQuality to the inherited string-value mapping; unknown children
 * are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "videoQuality", strict = false)
public class VideoQuality extends BaseStringValueObject {

}
