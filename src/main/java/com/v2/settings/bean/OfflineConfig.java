/*
 * Maps the offlineConfig element onto BaseStringValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "offlineConfig", strict = false)
public class OfflineConfig extends BaseStringValueObject {
}
