/*
 * Maps the recordTo element onto BaseStringValueObject and declares nothing further.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "recordTo", strict = false)
public class RecordTo extends BaseStringValueObject {
}
