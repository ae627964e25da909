/*
 * Maps the hlStatus XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name="hlStatus",strict = false)
public class HlStatus extends BaseStringValueObject {
}
