/*
 * Maps the networkQuality element onto BaseIntValueObject, adding no fields of its own.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "networkQuality", strict = false)
public class NetworkQuality extends BaseIntValueObject {
}
