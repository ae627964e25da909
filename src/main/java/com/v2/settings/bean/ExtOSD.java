/*
 * Maps the extOSD XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "extOSD", strict = false)
public class ExtOSD extends BaseStringValueObject {
}
