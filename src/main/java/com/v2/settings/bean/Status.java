/*
 * Maps a top-level status element onto BaseStringValueObject with no added fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public class Status extends BaseStringValueObject {
}
