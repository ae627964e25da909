/*
 * Binds the XML root element webSocket to the inherited string-value mapping; unknown children are
 * skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Root;

@Root(name = "webSocket", strict = false)
public class WebSocket extends BaseStringValueObject {

}
