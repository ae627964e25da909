/*
 * Binds the XML root element volumeMute to the inherited string-value mapping; unknown children
 * are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "volumeMute", strict = false)
public class VolumeMute extends BaseStringValueObject {

}
