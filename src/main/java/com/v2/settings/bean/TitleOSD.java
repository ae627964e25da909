/*
 * Binds the XML root element titleOSD to the inherited string-value mapping; unknown children are
 * skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "titleOSD", strict = false)
public class TitleOSD extends BaseStringValueObject {

}
