/*
 * Maps the hlPeroid XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "hlPeroid", strict = false)
public class HlPeroid extends BaseIntValueObject {
}
