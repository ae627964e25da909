/*
 * Maps the sdcardFeature element onto BaseIntValueObject without declaring anything new.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "sdcardFeature", strict = false)
public class SdcardFeature extends BaseIntValueObject {
}
