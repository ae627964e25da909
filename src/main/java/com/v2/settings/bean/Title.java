/*
 * Binds the XML root element title to the inherited string-value mapping; unknown children are
 * skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "title", strict = false)
public class Title extends BaseStringValueObject {

}
