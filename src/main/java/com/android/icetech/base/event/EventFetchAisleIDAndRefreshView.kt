/*
 * Serializable event carrying a type string and a nullable aisle code, both mutable.
 */
package com.android.icetech.base.event

import java.io.Serializable

class EventFetchAisleIDAndRefreshView(var type: String, var aisleCode: String?):Serializable
