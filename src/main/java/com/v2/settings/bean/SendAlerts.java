/*
 * Maps the sendAlerts element onto BaseStringValueObject without declaring anything new.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sendAlerts", strict = false)
public class SendAlerts extends BaseStringValueObject {
}
