/*
 * Maps the richText element onto BaseStringValueObject and declares nothing further.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "richText", strict = false)
public class RichText extends BaseStringValueObject {
}
