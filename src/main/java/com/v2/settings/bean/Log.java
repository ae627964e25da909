/*
 * Maps the log XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "log", strict = false)
public class Log extends BaseStringValueObject {
}
