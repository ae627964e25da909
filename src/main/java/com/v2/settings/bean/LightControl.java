/*
 * Maps the light XML element, not lightControl, to a string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "light", strict = false)
public class LightControl extends BaseStringValueObject {
}
