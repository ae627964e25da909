/*
 * Maps the ptz element onto BaseStringValueObject and declares nothing further.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "ptz", strict = false)
public class Ptz extends BaseStringValueObject {
}
