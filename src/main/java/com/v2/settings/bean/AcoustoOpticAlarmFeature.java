/*
 * Maps the acoustoOpticAlarmFeature XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "acoustoOpticAlarmFeature", strict = false)
public class AcoustoOpticAlarmFeature extends BaseIntValueObject {
}
