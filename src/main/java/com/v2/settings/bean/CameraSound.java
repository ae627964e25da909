/*
 * Maps the cameraSound XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name="cameraSound",strict = false)
public class CameraSound extends BaseStringValueObject{
}
