/*
 * Binds the XML root element timeZone to the inherited string-value mapping; unknown children are
 * skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "timeZone", strict = false)
public class TimeZone extends BaseStringValueObject {

}
