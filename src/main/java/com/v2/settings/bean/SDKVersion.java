/*
 * Maps the SDKVersion element onto BaseStringValueObject with no added fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "SDKVersion", strict = false)
public class SDKVersion extends BaseStringValueObject {
}
