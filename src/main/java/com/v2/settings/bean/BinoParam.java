/*
 * Maps the binoParam XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "binoParam", strict = false)
public class BinoParam extends BaseStringValueObject {
}
