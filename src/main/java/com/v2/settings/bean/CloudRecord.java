/*
 * Maps the cloudRecord XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "cloudRecord", strict = false)
public class CloudRecord extends BaseStringValueObject {
}
