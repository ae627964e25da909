/*
 * Binds the XML root element videoRecord to the inherited string-value mapping; unknown children
 * are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "videoRecord", strict = false)
public class VideoRecord extends BaseStringValueObject {

}
