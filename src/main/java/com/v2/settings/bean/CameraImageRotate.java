/*
 * Maps the cameraImageRotate XML element to an inherited integer value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "cameraImageRotate", strict = false)
public class CameraImageRotate extends BaseIntValueObject {
}
