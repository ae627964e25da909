/*
 * Maps the localPlaybackMode XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "localPlaybackMode", strict = false)
public class LocalPlaybackMode extends BaseIntValueObject {
}
