package com.android.icetech.base.event

/**
 * EventBus message: a [key] naming the event and the failure that caused it.
 */
class EventThrowableStringDTO(var key: String, var value1: Throwable?)
