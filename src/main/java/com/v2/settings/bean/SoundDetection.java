/*
 * Maps the soundDetection element onto BaseStringValueObject and adds no fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "soundDetection", strict = false)
public class SoundDetection extends BaseStringValueObject {
}
