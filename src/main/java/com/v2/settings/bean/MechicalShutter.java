/*
 * Maps the mechicalShutter XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "mechicalShutter", strict = false)
public class MechicalShutter extends BaseStringValueObject {
}
