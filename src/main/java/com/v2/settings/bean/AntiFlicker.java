/*
 * Maps the antiFlicker XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "antiFlicker", strict = false)
public class AntiFlicker extends BaseIntValueObject {
}
