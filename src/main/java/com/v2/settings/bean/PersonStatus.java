/*
 * Maps the personStatus element onto BaseStringValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "personStatus", strict = false)
public class PersonStatus extends BaseStringValueObject {
}
