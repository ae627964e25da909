/*
 * Maps the tamperDetection element onto BaseStringValueObject, with nothing declared beyond that.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "tamperDetection", strict = false)
public class TamperDetection extends BaseStringValueObject {
}
