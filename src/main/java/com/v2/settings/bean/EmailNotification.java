/*
 * Maps the emailNotification XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "emailNotification", strict = false)
public class EmailNotification extends BaseStringValueObject {
}
