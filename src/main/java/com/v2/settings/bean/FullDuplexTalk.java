/*
 * Maps the fullDuplexTalk XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "fullDuplexTalk", strict = false)
public class FullDuplexTalk extends BaseStringValueObject {
}
