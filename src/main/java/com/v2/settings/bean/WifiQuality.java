package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * WIFI信号强度<br>
 *
 */
@Root(name = "wifiQuality", strict = false)
public class WifiQuality extends BaseIntValueObject {

}
