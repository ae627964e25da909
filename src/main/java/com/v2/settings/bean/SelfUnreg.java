/*
 * Maps the selfUnreg element onto BaseStringValueObject without declaring anything new.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "selfUnreg", strict = false)
public class SelfUnreg extends BaseStringValueObject {
}
