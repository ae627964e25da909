/*
 * Maps the HDVideo XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "HDVideo", strict = false)
public class HDVideo extends BaseStringValueObject {
}
