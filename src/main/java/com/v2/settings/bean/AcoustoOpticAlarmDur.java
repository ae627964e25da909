/*
 * Maps the acoustoOpticAlarmDur XML element to an inherited integer text value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "acoustoOpticAlarmDur", strict = false)
public class AcoustoOpticAlarmDur extends BaseIntValueObject {
}
