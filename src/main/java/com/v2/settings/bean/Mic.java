/*
 * Maps the mic XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name="mic",strict = false)
public class Mic extends BaseStringValueObject {
}
