/*
 * Maps the profile XML element with no fields, so all its content is ignored.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "profile", strict = false)
public class BaseProfile {
}
