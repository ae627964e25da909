/*
 * Maps the soundIDLoc element onto BaseStringValueObject, with nothing declared beyond that.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "soundIDLoc", strict = false)
public class SoundIDLoc extends BaseStringValueObject {
}
