/*
 * Maps the sdCardRecordDuration element onto BaseStringValueObject with no added fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sdCardRecordDuration", strict = false)
public class SDCardRecordDuration extends BaseStringValueObject {
}
