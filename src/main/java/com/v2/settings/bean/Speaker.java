/*
 * Maps the speaker element onto BaseStringValueObject, with nothing declared beyond that.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "speaker", strict = false)
public class Speaker extends BaseStringValueObject {
}
