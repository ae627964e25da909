/*
 * Maps the cruiseMode XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "cruiseMode", strict = false)
public class CruiseMode extends BaseIntValueObject {
}
