/*
 * Maps the statusLight element onto BaseStringValueObject, with nothing declared beyond that.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "statusLight", strict = false)
public class StatusLight extends BaseStringValueObject {
}
