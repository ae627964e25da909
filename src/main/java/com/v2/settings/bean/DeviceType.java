/*
 * Maps the deviceType XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "deviceType", strict = false)
public class DeviceType extends BaseStringValueObject {
}
