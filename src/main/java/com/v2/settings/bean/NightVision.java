/*
 * Maps the nightVision element onto BaseStringValueObject, adding no fields of its own.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "nightVision", strict = false)
public class NightVision extends BaseStringValueObject {
}
