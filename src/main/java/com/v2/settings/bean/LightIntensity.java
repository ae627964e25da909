/*
 * Maps the lightIntensity XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "lightIntensity", strict = false)
public class LightIntensity extends BaseIntValueObject {
}
