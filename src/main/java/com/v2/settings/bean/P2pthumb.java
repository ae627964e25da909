/*
 * Maps the p2pthumb element onto BaseStringValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "p2pthumb", strict = false)
public class P2pthumb extends BaseStringValueObject {
}
