/*
 * Maps the personDirection element onto BaseIntValueObject with no extra fields.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "personDirection", strict = false)
public class PersonDirection extends BaseIntValueObject {
}
