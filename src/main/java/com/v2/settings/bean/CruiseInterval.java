/*
 * Maps the cruiseInterval XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "cruiseInterval", strict = false)
public class CruiseInterval extends BaseIntValueObject {
}
