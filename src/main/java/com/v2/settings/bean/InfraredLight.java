/*
 * Maps the infraredLight XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "infraredLight", strict = false)
public class InfraredLight extends BaseStringValueObject {
}
