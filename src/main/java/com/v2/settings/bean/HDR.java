/*
 * Maps the HDR XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "HDR", strict = false)
public class HDR extends BaseStringValueObject {
}
