/*
 * Maps the selfDefine element onto BaseStringValueObject without declaring anything new.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "selfDefine", strict = false)
public class SelfDefine extends BaseStringValueObject {
}
