package com.android.icetech.base.event

/**
 * EventBus message: a [key] naming the event and two values.
 */
class EventThirdStringDTO(var key: String, var value1: String?, var value2: String?)
