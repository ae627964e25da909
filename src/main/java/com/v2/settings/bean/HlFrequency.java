/*
 * Maps the hlFrequency XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "hlFrequency", strict = false)
public class HlFrequency extends BaseIntValueObject {
}
