/*
 * Maps the phoneNotification element onto BaseStringValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "phoneNotification", strict = false)
public class PhoneNotification extends BaseStringValueObject {
}
