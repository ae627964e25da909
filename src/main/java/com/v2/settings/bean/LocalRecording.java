/*
 * Maps the localRecording XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "localRecording", strict = false)
public class LocalRecording extends BaseStringValueObject {
}
