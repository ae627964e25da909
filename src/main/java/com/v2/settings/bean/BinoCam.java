/*
 * Maps the binoCam XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "binoCam", strict = false)
public class BinoCam extends BaseStringValueObject {
}
