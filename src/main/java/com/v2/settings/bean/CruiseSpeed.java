/*
 * Maps the cruiseSpeed XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "cruiseSpeed", strict = false)
public class CruiseSpeed extends BaseIntValueObject {
}
