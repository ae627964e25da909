/*
 * Maps the deviceId XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "deviceId", strict = false)
public class DeviceId extends BaseStringValueObject {
}
