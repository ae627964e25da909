/*
 * Maps the sendOfflineAlerts element onto BaseStringValueObject and adds no fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sendOfflineAlerts", strict = false)
public class SendOfflineAlerts extends BaseStringValueObject {
}
