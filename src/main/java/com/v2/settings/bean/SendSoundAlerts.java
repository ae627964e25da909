/*
 * Maps the sendSoundAlerts element onto BaseStringValueObject and adds no fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sendSoundAlerts", strict = false)
public class SendSoundAlerts extends BaseStringValueObject {
}
