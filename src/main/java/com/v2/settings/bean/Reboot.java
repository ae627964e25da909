/*
 * Maps the reboot element onto BaseStringValueObject and declares nothing further.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "reboot", strict = false)
public class Reboot extends BaseStringValueObject {
}
