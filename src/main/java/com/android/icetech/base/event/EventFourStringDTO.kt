package com.android.icetech.base.event

/**
 * EventBus message: a [key] naming the event and three values.
 */
class EventFourStringDTO(var key: String, var value1: String?, var value2: String?, var value3: String?)
