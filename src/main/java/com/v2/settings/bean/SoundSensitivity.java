/*
 * Maps the soundSensitivity element onto BaseIntValueObject, with nothing declared beyond that.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "soundSensitivity", strict = false)
public class SoundSensitivity extends BaseIntValueObject {
}
