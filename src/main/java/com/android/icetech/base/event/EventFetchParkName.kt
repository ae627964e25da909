/*
 * Serializable event carrying a type string and a nullable park name, both mutable.
 */
package com.android.icetech.base.event

import java.io.Serializable

class EventFetchParkName(var type: String, var parkName: String?): Serializable
