/*
 * Binds the XML root element timeOSD to the inherited string-value mapping; unknown children are
 * skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "timeOSD", strict = false)
public class TimeOSD extends BaseStringValueObject {

}
