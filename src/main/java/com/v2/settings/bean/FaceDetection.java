/*
 * Maps the faceDetection XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "faceDetection", strict = false)
public class FaceDetection extends BaseStringValueObject {
}
