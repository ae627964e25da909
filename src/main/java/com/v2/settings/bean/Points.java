package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The points child of a cruise point (CruisePoint.points); nothing reads a field of it.
 */
@Root(strict = false)
public class Points {
}
