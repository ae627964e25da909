/*
 * Maps the DVRPlan XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "DVRPlan", strict = false)
public class DVRPlan extends BaseStringValueObject {
}
