package com.android.icetech.base.event

/**
 * EventBus message: a [key] naming the event and one value.
 */
class EventDoubleStringDTO(var key: String, var value1: String?)
