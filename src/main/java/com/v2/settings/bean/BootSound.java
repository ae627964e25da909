/*
 * Maps the bootSound XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "bootSound", strict = false)
public class BootSound extends BaseStringValueObject {
}
