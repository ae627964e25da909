/*
 * Binds the XML root element wifiNetWork to the inherited string-value mapping; unknown children
 * are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "wifiNetWork", strict = false)
public class WifiNetWork extends BaseStringValueObject {

}
