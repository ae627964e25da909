/*
 * Maps the notificationInterval element onto BaseIntValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "notificationInterval", strict = false)
public class NotificationInterval extends BaseIntValueObject {
}
