/*
 * Maps the liveCtrl XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "liveCtrl", strict = false)
public class LiveCtrl extends BaseStringValueObject {
}
