/*
 * Maps the macAddress XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "macAddress", strict = false)
public class MacAddress extends BaseStringValueObject {
}
