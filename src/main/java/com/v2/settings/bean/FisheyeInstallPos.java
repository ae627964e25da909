/*
 * Maps the fisheyeInstallPos XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "fisheyeInstallPos", strict = false)
public class FisheyeInstallPos extends BaseIntValueObject {
}
