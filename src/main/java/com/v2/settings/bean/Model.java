/*
 * Maps the model XML element to an inherited string value.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "model",strict = false)
public class Model extends BaseStringValueObject {
}
