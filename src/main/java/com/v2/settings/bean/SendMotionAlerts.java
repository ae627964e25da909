/*
 * Maps the sendMotionAlerts element onto BaseStringValueObject and adds no fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sendMotionAlerts", strict = false)
public class SendMotionAlerts extends BaseStringValueObject {
}
