/*
 * Maps the description XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "description", strict = false)
public class Description extends BaseStringValueObject {
}
