package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The regions child of personRegion (PersonRegion.regions); nothing reads a field of it.
 */
@Root(strict = false)
public class PersonRegionValue {
}
